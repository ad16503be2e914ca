/*
 * Shows one poll question with a tappable list of answers. setData sets the question text, the
 * answers, the preselected answer id and the button that moves to the next step. Tapping an answer
 * stores its id and highlights it. The other rows are hidden and animated out, and the window
 * stops taking touches. 1000 ms later, the chosen row is hidden, the next button is clicked for
 * the user and touches are restored. getSelectedAnswerId returns the stored id.
 */
package ee.no99.sophokles.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ee.no99.sophokles.android.R;
import ee.no99.sophokles.android.model.Poll;

import java.util.List;

public class PollQuestionView extends LinearLayout {
    private final AnswerAdapter answerAdapter;
    @BindView(R.id.pollQuestionText)
    TextView textView;
    @BindView(R.id.pollQuestionAnswers)
    RecyclerView answersView;

    public PollQuestionView(Context context) {
        this(context, null);
    }

    public PollQuestionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PollQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.poll_question, this);
        ButterKnife.bind(this);

        answersView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps the RecyclerView so it can find the holders of other rows by position
        // when an answer is tapped.
        answerAdapter = new AnswerAdapter(answersView);
        answersView.setAdapter(answerAdapter);
    }

    /**
     * nextButton must not be null, because the tap handler posts to it and clicks it.
     * notifyDataSetChanged rebinds every row, which plays the in-animation on each one.
     */
    public void setData(Poll.Question question, int selectedId, Button nextButton) {
        textView.setText(question.text);
        answerAdapter.setNextButton(nextButton);
        answerAdapter.setAnswers(question.answers);
        answerAdapter.setSelectedId(selectedId);
        answerAdapter.notifyDataSetChanged();
    }

    public int getSelectedAnswerId() {
        return answerAdapter.getSelectedId();
    }

    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        private List<Poll.Answer> answers;
        /**
         * Holds -1 until setSelectedId is called, and -1 matches no answer unless some answer's id
         * is -1.
         */
        private int selectedId = -1;
        /**
         * True from a tap until the delayed runnable ends. Rebinds during that time hide the top
         * line and skip the in-animation.
         */
        private boolean buttonIsClicked = false;
        /**
         * Adapter position of the last tapped row. setOutAnimation and the delayed runnable read
         * it to leave that row out or to hide it.
         */
        int pos;
        private Button nextButton;
        private RecyclerView recyclerview;

        AnswerAdapter(RecyclerView rv) {
            this.recyclerview = rv;
            // Stable ids make getItemId return the answer's own id, which the tap handler reads
            // back through holder.getItemId().
            setHasStableIds(true);
        }
        void setNextButton(Button nextButton){
            this.nextButton = nextButton;
        }
        void setAnswers(List<Poll.Answer> answers) {
            this.answers = answers;
        }

        void setSelectedId(int id) {
            selectedId = id;
        }

        int getSelectedId() {
            return selectedId;
        }

        private Poll.Answer getAnswer(int i) {
            return answers.get(i);
        }

        /**
         * Linear scan of the answers that returns -1 when no answer has the id, as on a first tap
         * while selectedId is -1.
         */
        private int getPositionById(int id) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getAnswer(i).id == id) return i;
            }
            return -1;
        }

        @Override
        public AnswerAdapter.AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerAdapter.AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_answer_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final AnswerViewHolder holder, int position) {
            final Poll.Answer answer = getAnswer(position);

            // Rows made invisible by an earlier tap can be reused, so they are shown again here.
            if(holder.itemView.getVisibility() == View.INVISIBLE){
                holder.itemView.setVisibility(View.VISIBLE);
            }

            // Only the first row shows its top line.
            if(position != 0){
                holder.top_line.setVisibility(View.INVISIBLE);
            }else{
                holder.top_line.setVisibility(View.VISIBLE);
            }
            // The tap itself triggers rebinds through notifyItemChanged, and those rebinds don't
            // replay the in-animation.
            if(buttonIsClicked){
                holder.top_line.setVisibility(View.INVISIBLE);
            }else {
                setInAnimation(holder.itemView);
            }

            holder.text.setText(answer.text);
            // Activated only when this row's answer id equals selectedId, so the earlier selection
            // loses its state when its row is rebound.
            holder.text.setActivated(answer.id == selectedId);
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //make screen unclickable
                    screenUnclickable(true);
                    // Set before the notify calls below, so the rebinds they cause follow the
                    // tapped branch.
                    buttonIsClicked = true;

                    //remove highlight from the previously selected answer
                    notifyItemChanged(getPositionById(selectedId));

                    //highlight the selected answer
                    selectedId = (int) holder.getItemId();

                    notifyItemChanged(holder.getAdapterPosition());
                    pos = holder.getAdapterPosition();

                    //invisible all items before out animation
                    for(int x = 0; x<answers.size(); x++){
                        if(pos != x){
                            RecyclerView.ViewHolder other = recyclerview.findViewHolderForAdapterPosition(x);
                            if (other != null) {
                                other.itemView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    //animate items out of screen
                    setOutAnimation();

                    //wait for 1 sec before clicking the go button and removing chosen item
                    nextButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.ViewHolder chosen = recyclerview.findViewHolderForAdapterPosition(pos);
                            if (chosen != null) {
                                chosen.itemView.setVisibility(View.INVISIBLE);
                            }
                            // performClick runs whatever listener the caller set on the next
                            // button, as if the user had pressed it.
                            nextButton.performClick();
                            buttonIsClicked = false;
                            screenUnclickable(false);
                        }
                    }, 1000);
                }
            });
        }

        /**
         * FLAG_NOT_TOUCHABLE makes the whole window ignore touches. The cast needs the view's
         * context to be an Activity, or it throws ClassCastException.
         */
        private void screenUnclickable(boolean unclickable){
            if(unclickable){
                ((Activity)getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }else{
                ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
                }
        private void setInAnimation(View viewToAnimate)
        {
            // A new animation is loaded for each bind, so each row animates on its own.
            Animation animation = AnimationUtils.loadAnimation(recyclerview.getContext(), R.anim.recycler_in);
            viewToAnimate.startAnimation(animation);
        }
        private void setOutAnimation()
        {
            // One Animation instance is started on every row except the tapped one, so those rows
            // move together.
            Animation animation = AnimationUtils.loadAnimation(recyclerview.getContext(), R.anim.recyclerview_out);
            for(int x = 0; x<answers.size(); x++)
            {
                if(pos != x){
                    RecyclerView.ViewHolder other = recyclerview.findViewHolderForAdapterPosition(x);
                    if (other != null) {
                        other.itemView.startAnimation(animation);
                    }
                }
            }
        }
        @Override
        public int getItemCount() {
            // Gives zero rows while answers is null, so the list stays empty until setAnswers is
            // called.
            return answers == null ? 0 : answers.size();
        }

        @Override
        public long getItemId(int position) {
            return getAnswer(position).id;
        }

        class AnswerViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.pollAnswerText)
            TextView text;
            @BindView(R.id.top_line)
            View top_line;

            @BindView(R.id.polltemContainer)
            View itemContainer;

            AnswerViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
