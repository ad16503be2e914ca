/*
 * A text view whose text is always set to the poll_start_text string resource, whichever
 * constructor is used.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ee.no99.sophokles.android.R;

public class PollStartView extends AppCompatTextView {
    public PollStartView(Context context) {
        this(context, null);
    }

    public PollStartView(Context context, @Nullable AttributeSet attrs) {
        // Uses the theme's textViewStyle as the default style, as PollCompleteView does, so the
        // view keeps the normal TextView look.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PollStartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.poll_start_text);
    }

}
