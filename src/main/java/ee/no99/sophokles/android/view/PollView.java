/*
 * Shows a poll as a vertical view that switches between a start, question and completion page and
 * drives answers through a shared PerformanceRepository. Button clicks change the current
 * PollStatus and pass it back with setPollStatus, but the screen itself is redrawn only in
 * pollStatusSubscriber, which receives statuses from getPollStatus while the view is attached. The
 * subscriber also stores the latest status in a field that the click handlers read, so the next
 * button ignores clicks that come before the first emission.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ee.no99.sophokles.android.Application;
import ee.no99.sophokles.android.R;
import ee.no99.sophokles.android.model.PerformanceRepository;
import ee.no99.sophokles.android.model.PollStatus;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PollView extends LinearLayout {

    /**
     * These are child indices of containerView, so they must match the order of the ViewAnimator's
     * children in the poll layout.
     */
    private static final int START_VIEW = 0;
    private static final int QUESTION_VIEW = 1;
    private static final int COMPLETE_VIEW = 2;

    @Inject PerformanceRepository performanceRepository;

    private PollStatus pollStatus;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Stays true until a question page has been revealed after its delay, and is set back to true
     * on completion so the next poll again starts with the delayed reveal.
     */
    private boolean isNewPoll = true;

    @BindView(R.id.pollContainer) ViewAnimator containerView;
    @BindView(R.id.pollProgress) ProgressBar progressView;
    @BindView(R.id.pollBackButton) Button backButtonView;
    @BindView(R.id.pollNextButton) Button nextButtonView;
    @BindView(R.id.pollQuestion) PollQuestionView questionView;

    public PollView(Context context) {
        this(context, null);
    }

    public PollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection runs first so that performanceRepository is set before any binding or click
        // can use it.
        Application.getApplicationComponent(context).inject(this);
        setOrientation(VERTICAL);
        inflate(context, R.layout.poll, this);
        // Binding must come after inflate, because the bound views are looked up among the
        // children just inflated.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.pollNextButton)
    void onNextButtonClick() {
        if (pollStatus == null) {
            return;
        }

        // A status that is not started is started and saved without recording an answer, and the
        // subscriber triggers this path itself by clicking the button.
        if (!pollStatus.isStarted()) {
            pollStatus.start();
            performanceRepository.setPollStatus(pollStatus);
            return;
        }

        if (pollStatus.isCompleted()) {
            return;
        }

        final int answerId = questionView.getSelectedAnswerId();
        // -1 means no answer is selected
        if (answerId == -1) {
            return;
        }

        // The answer is stored before moving on, so the status keeps it for the question being
        // left.
        pollStatus.setCurrentAnswerId(answerId);
        if (pollStatus.isLastQuestion()) {
            pollStatus.complete();
        } else {
            pollStatus.nextQuestion();
        }

        performanceRepository.setPollStatus(pollStatus);
    }

    @OnClick(R.id.pollBackButton)
    void onBackButtonClick() {
        if (!pollStatus.isStarted()
                || pollStatus.isCompleted()
                || pollStatus.isFirstQuestion()) {
            return;
        }

        // Stores the current selection, even -1, before stepping back, so going forward again
        // shows it through getCurrentAnswerId.
        pollStatus.setCurrentAnswerId(questionView.getSelectedAnswerId());
        pollStatus.previousQuestion();
        performanceRepository.setPollStatus(pollStatus);
    }

    private Action1<PollStatus> pollStatusSubscriber = new Action1<PollStatus>() {
        @Override
        public void call(PollStatus pollStatus) {
            // Assigned before the performClick below, because onNextButtonClick reads this field
            // and returns early on null.
            PollView.this.pollStatus = pollStatus;
            if (!pollStatus.isStarted()) {
                nextButtonView.setText(R.string.poll_ok_button);
                nextButtonView.performClick();
            } else if (pollStatus.isCompleted()) {
                containerView.setDisplayedChild(COMPLETE_VIEW);
                progressView.setVisibility(GONE);
                backButtonView.setVisibility(GONE);
                nextButtonView.setVisibility(GONE);
                questionView.textView.setVisibility(INVISIBLE);
                questionView.answersView.setVisibility(INVISIBLE);
                isNewPoll = true;
            } else {
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(pollStatus.getProgress());
                backButtonView.setVisibility(VISIBLE);
                // On the first question the back button is shown but disabled, which matches the
                // isFirstQuestion guard in onBackButtonClick.
                backButtonView.setEnabled(!pollStatus.isFirstQuestion());
                nextButtonView.setVisibility(GONE);
                nextButtonView.setText(pollStatus.isLastQuestion()
                        ? R.string.poll_done_button
                        : R.string.poll_next_button);
                // nextButtonView stays GONE here and is handed to the question view together with
                // the saved answer id.
                questionView.setData(
                        pollStatus.getCurrentQuestion(),
                        pollStatus.getCurrentAnswerId(),
                        nextButtonView);
                containerView.setDisplayedChild(QUESTION_VIEW);

                // on a newly started poll, reveal the question after a short delay
                if (isNewPoll) {
                    // isNewPoll is cleared only when the runnable runs, so statuses that arrive
                    // within the 150 ms post further reveals, and each of them sets the same views
                    // visible.
                    PollView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            questionView.textView.setVisibility(VISIBLE);
                            questionView.answersView.setVisibility(VISIBLE);
                            isNewPoll = false;
                        }
                    }, 150);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on every attach, and the matching clear in onDetachedFromWindow stops updates
        // while the view is detached.
        subscriptions.add(performanceRepository.getPollStatus().subscribe(pollStatusSubscriber));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unlike unsubscribe, clear leaves the CompositeSubscription usable, so a later attach can
        // add a new subscription to it.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
