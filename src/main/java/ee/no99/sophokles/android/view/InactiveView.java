/*
 * On first launch, shows a text, then the two logos, then hides everything; after that the view is
 * hidden. It reads a boolean from the private "data" preferences, which defaults to true. When the
 * flag is set, a 1000 ms timer fades the text out and stores false. fadeInLogos then shows the
 * logos 1000 ms later, and fadeOutLogos hides them 4000 ms after that. From a call at t = 0, the
 * text goes at 1 s, the logos appear at 2 s and leave at 6 s. When the flag is false, the view is
 * made GONE at once.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ee.no99.sophokles.android.R;

public class InactiveView extends FrameLayout {
    /**
     * Name of the SharedPreferences file that holds the one-time flag.
     */
    public final static String DATA = "data";
    /**
     * Key of the boolean flag. A missing key reads as true, so the sequence plays when nothing has
     * been stored yet.
     */
    public final static String SHOWLOGOS = "showLogos";
    @BindView(R.id.inactiveText)
    TextView inactiveText;
    @BindView(R.id.logoLeft)
    ImageView logoLeft;
    @BindView(R.id.logoRight)
    ImageView logoRight;
    /**
     * Set to false only when the sequence starts, and then written to preferences.
     */
    private boolean showLogos = true;
    /**
     * Each animation is loaded once here and reused for the text and both logos.
     */
    private Animation fadeInAnimation, fadeOutAnimation;

    public InactiveView(Context context) {
        this(context, null);
    }

    public InactiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InactiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding, because the binding looks up the three child
        // views by id inside it.
        inflate(context, R.layout.inactive, this);
        ButterKnife.bind(this);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
        // The check runs in the constructor, so each new InactiveView decides from the value
        // stored at creation time.
        if (getContext().getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(SHOWLOGOS, true)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    inactiveText.startAnimation(fadeOutAnimation);
                    inactiveText.setVisibility(View.INVISIBLE);
                    fadeInLogos();
                    showLogos = false;
                    // apply() saves in the background, so the flag is already false for any view
                    // built after this point.
                    getContext().getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(SHOWLOGOS, showLogos).apply();
                }
            }, 1000);
        } else {
            // GONE removes the view from layout. The children are made invisible as well, so none
            // of them shows if the view is made visible again.
            setVisibility(View.GONE);
            inactiveText.setVisibility(View.INVISIBLE);
            logoLeft.setVisibility(View.INVISIBLE);
            logoRight.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows both logos 1000 ms after this is called, then hands off to fadeOutLogos.
     */
    void fadeInLogos() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                logoLeft.setVisibility(View.VISIBLE);
                logoRight.setVisibility(View.VISIBLE);
                logoLeft.startAnimation(fadeInAnimation);
                logoRight.setAnimation(fadeInAnimation);
                // Fade-out is scheduled from inside this runnable, so its 4000 ms delay counts
                // from when the logos appear.
                fadeOutLogos();
            }
        }, 1000);
    }

    /**
     * Starts the fade-out on both logos 4000 ms after this call and marks them invisible straight
     * away.
     */
    void fadeOutLogos() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                logoRight.startAnimation(fadeOutAnimation);
                logoLeft.startAnimation(fadeOutAnimation);
                logoLeft.setVisibility(View.INVISIBLE);
                logoRight.setVisibility(View.INVISIBLE);
            }
        }, 4000);
    }

}
