/*
 * Models the poll's questions and their answers, and flattens the nested lists into a Parcel as a
 * count followed by the entries. The nested types have package-private constructors, so code
 * outside this package gets them by unparcelling or, as the tests do, by Gson parsing.
 */
package ee.no99.sophokles.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The poll's questions, each with its answers.
 */
public class Poll implements Parcelable {
    public final List<Question> questions;

    public static class Question {
        public final int id;
        public final String text;
        public final List<Answer> answers;

        Question(final int id, final String text, final List<Answer> answers) {
            this.id = id;
            this.text = text;
            this.answers = answers;
        }
    }

    public static class Answer {
        public final int id;
        public final String text;

        Answer(final int id, final String text) {
            this.id = id;
            this.text = text;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the number of questions, then for each question its id, text, number of
     * answers and each answer's id and text. The parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // For a poll with question 5 (answers 51 "Yes" and 52 "No") and question 6 (no answers),
        // the parcel holds 2, 5, "A?", 2, 51, "Yes", 52, "No", 6, "B?", 0.
        dest.writeInt(this.questions.size());
        for (Question question : this.questions) {
            dest.writeInt(question.id);
            dest.writeString(question.text);
            // The answer count is written after the question's id and text, so an empty answer
            // list still takes one int.
            dest.writeInt(question.answers.size());
            for (Answer answer : question.answers) {
                dest.writeInt(answer.id);
                dest.writeString(answer.text);
            }
        }
    }

    private Poll(final Parcel in) {
        this.questions = new ArrayList<>();
        // Counting down from the written count reads exactly that many questions. A count of zero
        // or less reads none.
        for (int i = in.readInt(); i > 0; i--) {
            final int id = in.readInt();
            final String text = in.readString();
            final List<Answer> answers = new ArrayList<>();
            // The reader takes id, text and then count in the writer's order. Any change on one
            // side only shifts every value after it.
            for (int j = in.readInt(); j > 0; j--) {
                answers.add(new Answer(in.readInt(), in.readString()));
            }
            this.questions.add(new Question(id, text, answers));
        }
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(final Parcel source) {
            return new Poll(source);
        }

        @Override
        public Poll[] newArray(final int size) {
            return new Poll[size];
        }
    };
}
