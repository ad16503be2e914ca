/*
 * Tracks one user's progress through a Poll. It records whether the poll has been started and
 * completed, a zero-based index of the current question, and the chosen answer id for each
 * question id. The current question, and reading or writing its answer, is available only after
 * start() and before complete(). Answers are keyed by question id, so moving back to a question
 * shows the answer chosen earlier.
 */
package ee.no99.sophokles.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import ee.no99.sophokles.android.utils.ParcelUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runtime information about current status of the poll
 */
public class PollStatus implements Parcelable {
    private final Poll poll;
    private final AtomicBoolean started;
    private final AtomicBoolean completed;
    private final SparseIntArray results;

    /**
     * nextQuestion and previousQuestion keep this index within 0 to questions.size()-1 for a
     * non-empty poll.
     */
    private int currentQuestion = 0;

    public PollStatus(final Poll poll) {
        this.poll = poll;
        this.started = new AtomicBoolean(false);
        this.completed = new AtomicBoolean(false);

        this.results = new SparseIntArray();
    }

    @Override
    public String toString() {
        return "PollStatus{" +
                "poll=" + poll +
                ", started=" + started +
                ", completed=" + completed +
                ", results=" + results +
                ", currentQuestion=" + currentQuestion +
                '}';
    }

    public boolean isStarted() {
        return this.started.get();
    }

    public boolean isCompleted() {
        return this.completed.get();
    }

    public boolean isFirstQuestion() {
        return this.currentQuestion == 0;
    }

    public boolean isLastQuestion() {
        // In a poll with one question, index 0 is both the first and the last question.
        return this.currentQuestion == poll.questions.size() - 1;
    }

    public int getProgress() {
        // The position is counted 1-based. For example, index 1 of 4 questions gives
        // round(2*100/4) = 50, and index 0 of 3 questions gives round(33.3) = 33.
        return Math.round((currentQuestion + 1) * 100.0f / poll.questions.size());
    }

    public void start() {
        this.started.set(true);
    }

    public void complete() {
        this.completed.set(true);
    }

    public Poll.Question getCurrentQuestion() {
        // Returns null before start() and after complete(), which disables the answer getter and
        // setter.
        return isStarted() && ! isCompleted() ? poll.questions.get(this.currentQuestion) : null;
    }

    public int getCurrentAnswerId() {
        final Poll.Question question = getCurrentQuestion();
        // -1 means either that there is no current question or that it has no recorded answer.
        return question != null ? this.results.get(question.id, -1) : -1;
    }

    public void setCurrentAnswerId(final int answerId) {
        final Poll.Question question = getCurrentQuestion();
        if (question != null) {
            // Choosing again for the same question replaces the earlier answer.
            this.results.put(question.id, answerId);
        }
    }

    public void nextQuestion() {
        // On the last question this does nothing, and it does not mark the poll completed.
        if (this.currentQuestion < poll.questions.size() - 1) this.currentQuestion++;
    }

    public void previousQuestion() {
        if (this.currentQuestion > 0) this.currentQuestion--;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // currentQuestion is not written here, so an instance rebuilt from the parcel starts again
        // at question 0. The write order must match the Parcel constructor.
        this.poll.writeToParcel(dest, flags);
        dest.writeInt(this.started.get() ? 1 : 0);
        dest.writeInt(this.completed.get() ? 1 : 0);
        ParcelUtils.writeSparseIntArray(dest, this.results);
    }

    private PollStatus(final Parcel in) {
        this.poll = Poll.CREATOR.createFromParcel(in);
        // The flags are stored as ints, where 1 means true and any other value reads as false.
        this.started = new AtomicBoolean(in.readInt() == 1);
        this.completed = new AtomicBoolean(in.readInt() == 1);
        this.results = ParcelUtils.readSparseIntArray(in);
    }

    public static final Creator<PollStatus> CREATOR = new Creator<PollStatus>() {
        @Override
        public PollStatus createFromParcel(final Parcel source) {
            return new PollStatus(source);
        }

        @Override
        public PollStatus[] newArray(final int size) {
            return new PollStatus[size];
        }
    };
}
