/*
 * Switches its children, one per response type, as the repository's response-type stream emits
 * INACTIVE, PERFORMANCE, POLL, CAPTION or ERROR. While a stored preference is still unset or true,
 * a 7000 ms splash period holds back ERROR and delays PERFORMANCE, and the timer then stores
 * false. The last type is kept in a static field shared by all instances and replayed in the
 * constructor, so a newly built view shows the same screen. Leaving the caption screen restores
 * the window brightness captured when the view was built; the context must be an Activity.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import ee.no99.sophokles.android.Activity;
import ee.no99.sophokles.android.Application;
import ee.no99.sophokles.android.R;
import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * This is Container view component.
 * This is a greater entity into which all views are inserted as inner child.
 * All the view child animation responsibilities lie with this entity.
 */
public class ContainerView extends ViewAnimator {

    @Inject
    PerformanceRepository performanceRepository;
    @BindView(R.id.unfortunatelyText) TextView unfortunatelyText;

    /**
     * Set while CAPTION is showing, so the first other type restores brightness once.
     */
    boolean isLastViewCaption;
    boolean isSplashDisplaying = false;
    /**
     * Window brightness when this view was built, before any caption dimming.
     */
    float screenBrightness;

    private static final String TAG = "ContainerView";
    /**
     * INACTIVE is child 0 through ERROR child 4 of the inflated layout.
     */
    static final ArrayMap<String, Integer> VIEW_POSITIONS = new ArrayMap<>(4);
    static String lastDisplayedType;

    static {
        VIEW_POSITIONS.put("INACTIVE", 0);
        VIEW_POSITIONS.put("PERFORMANCE", 1);
        VIEW_POSITIONS.put("POLL", 2);
        VIEW_POSITIONS.put("CAPTION", 3);
        VIEW_POSITIONS.put("ERROR", 4);
    }

    public static final String DATA ="data";
    public static final String SHOWPOSTDELAY = "showPostDelay";
    private boolean showPostDelay = true;

    final Action1<String> typeSubscriber = new Action1<String>() {
        @Override
        public void call(String type) {
            Log.d(TAG, "call: got event " + type);
            lastDisplayedType = type;
            switch (type) {
                case "ERROR":
                    // An ERROR during the splash is dropped; the splash timer itself makes
                    // unfortunatelyText visible when it ends.
                    if (!isSplashDisplaying) {
                        unfortunatelyText.setVisibility(VISIBLE);
                        setDisplayedChild(VIEW_POSITIONS.get("ERROR"));
                    }
                    break;
                case "PERFORMANCE":
                    // During the splash, which lasts 7000 ms, PERFORMANCE waits 5000 ms before it
                    // is shown, unless a newer type came meanwhile.
                    if (isSplashDisplaying) {
                        // new Handler() uses the calling thread's Looper, so the delayed check
                        // runs on the thread that delivered the event.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The comparison is by value, so a second PERFORMANCE event in
                                // between still lets this one switch.
                                if (type.equals(lastDisplayedType)) setDisplayedChild(VIEW_POSITIONS.get("PERFORMANCE"));
                            }
                        }, 5000);
                    } else {
                        setDisplayedChild(VIEW_POSITIONS.get("PERFORMANCE"));
                    }
                    break;
                default:
                    // Remaining types are looked up directly: INACTIVE shows child 0, POLL 2,
                    // CAPTION 3.
                    setDisplayedChild(VIEW_POSITIONS.get(type));
                    break;
            }
            if (type.equals("CAPTION")) {
                isLastViewCaption = true;
            } else {
                if (isLastViewCaption) {
                    changeBrightness(screenBrightness);
                    isLastViewCaption = false;
                }
            }
        }
    };

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Application.getApplicationComponent(context).inject(this);
        inflate(context, R.layout.container, this);
        ButterKnife.bind(this);
        saveScreenBrightness();

        // The preference defaults to true, so the splash period applies until the timer below has
        // stored false.
        if (getContext().getSharedPreferences(DATA, Context.MODE_PRIVATE).getBoolean(SHOWPOSTDELAY, showPostDelay)) {
            isSplashDisplaying = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSplashDisplaying = false;
                    unfortunatelyText.setVisibility(VISIBLE);
                    // apply() writes asynchronously; later constructions read false and skip the
                    // splash.
                    getContext().getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putBoolean(SHOWPOSTDELAY, false).apply();
                }
            }, 7000);
        }

        // Replays the last type from an earlier instance before the new subscription on attach
        // delivers anything.
        if (lastDisplayedType != null) {
            typeSubscriber.call(lastDisplayedType);
        }
    }

    private void saveScreenBrightness() {
        screenBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
    }

    /**
     * Same read-modify-write of the window attributes as CaptionView.changeBrightness.
     */
    final void changeBrightness(Float screenBrightness) {
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscriptions.add(
                performanceRepository.getResponseType()
                        .subscribe(typeSubscriber)
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() keeps the composite usable, so attaching again can resubscribe.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
