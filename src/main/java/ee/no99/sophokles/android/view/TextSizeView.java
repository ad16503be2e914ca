/*
 * Lets the user choose a text size with a slider and two step buttons and publishes each slider
 * value as a Float through a BehaviorRelay. Both buttons move the slider, so every change, whether
 * from touch or a button, reaches subscribers through the same onProgressChanged path. Because the
 * relay replays its latest value, a new subscriber gets the current size at once.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxrelay.BehaviorRelay;

import ee.no99.sophokles.android.R;

import rx.Observable;

public class TextSizeView extends RelativeLayout {

    private static final int INITIAL_PROGRESS = 50;
    private static final int BUTTON_STEP = 10;

    @BindView(R.id.textSizeSlider) SeekBar sliderView;
    @BindView(R.id.textSizeDecreaseButton) View decreaseView;
    @BindView(R.id.textSizeIncreaseButton) View increaseView;

    /**
     * Holds the last emitted value and has none until the slider first changes.
     */
    private final BehaviorRelay<Float> textSizeRelay = BehaviorRelay.create();

    public TextSizeView(Context context) {
        this(context, null);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.text_size, this);
        ButterKnife.bind(this);

        sliderView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Emits the raw progress as a float, so 60 becomes 60.0f, and because fromUser is
                // not checked, changes made in code are emitted too.
                textSizeRelay.call((float) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // NO-OP
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // NO-OP
            }
        });
        // Set after the listener is attached so that the relay receives the initial value 50.0f,
        // provided the slider does not already sit at 50.
        sliderView.setProgress(INITIAL_PROGRESS);

        decreaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar clamps the result, so a decrease from 5 gives 0, and a click at 0
                // changes nothing and emits nothing.
                sliderView.incrementProgressBy(-BUTTON_STEP);
            }
        });

        increaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderView.incrementProgressBy(BUTTON_STEP);
            }
        });
    }

    public Observable<Float> getTextSizeObservable() {
        return textSizeRelay.asObservable();
    }

}
