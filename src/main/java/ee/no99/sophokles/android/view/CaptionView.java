/*
 * Shows the caption text for the chosen language, a text size control and a language picker, and
 * dims the activity window while captions are blank. Once attached, it subscribes to the
 * repository's language, caption and performance streams and to the size and selection streams of
 * its child views, all held in one composite that is cleared on detach. The caption, click and
 * selection handlers share the brightness state, so dimming, restoring and dimming again stay
 * consistent while the picker opens and closes.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ee.no99.sophokles.android.Activity;
import ee.no99.sophokles.android.Application;
import ee.no99.sophokles.android.R;
import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.Language;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * This is Caption view component.
 * It is the component that displays the subtitles to the user.
 */
public class CaptionView extends LinearLayout implements View.OnClickListener {
    /**
     * Set by the application component in the constructor, before any subscription uses it.
     */
    @Inject
    PerformanceRepository performanceRepository;

    @BindView(R.id.captionText)
    TextView textView;
    @BindView(R.id.captionTextSize)
    TextSizeView textSizeView;
    @BindView(R.id.captionLanguageView)
    CaptionLanguageView captionLanguageView;
    @BindView(R.id.showLanguages)
    TextView showLanguages;
    @BindView(R.id.captionToolbar)
    LinearLayout captionToolbar;

    /**
     * True while the window is dimmed for a blank caption; it stays true while the picker is open.
     */
    boolean isLowBrightness;
    /**
     * Lowest value of the window's 0 to 1 screenBrightness range, used while no caption text is
     * shown.
     */
    private final float LOWBRIGHTNESS = 0.0f;
    /**
     * Window brightness captured when dimming starts, restored when text returns or the picker
     * opens.
     */
    private float userBrightness = 0.0f;
    private boolean wasLastStringEmpty;

    private final Action1<String> captionSubscriber = new Action1<String>() {
        @Override
        public void call(String s) {
            // Null, sent when the language, the caption or its text for that language is missing,
            // leaves text and brightness untouched, as does any update while both text and picker
            // are hidden.
            if ((textView.isShown() || captionLanguageView.isShown()) && s != null) {
                if (textView != null) {
                    textView.setText(s);
                }
                // A run of blank captions enters here only once: for "", "", "Hi" the first saves
                // brightness and dims to 0, the second is skipped because wasLastStringEmpty is
                // true, and "Hi" restores the saved value, so the dimmed level is never saved as
                // the user's.
                if (!s.isEmpty() || !wasLastStringEmpty) {
                    wasLastStringEmpty = false;
                    if (s.isEmpty()) {
                        userBrightness = getOldScreenBrightness();
                        changeBrightness(LOWBRIGHTNESS);
                        isLowBrightness = true;
                        wasLastStringEmpty = true;
                    }
                    if (isLowBrightness && !s.isEmpty()) {
                        changeBrightness(userBrightness);
                        isLowBrightness = false;
                    }
                }
            }
        }
    };

    private final Action1<Performance> performanceSubscriber = new Action1<Performance>() {
        @Override
        public void call(Performance performance) {
            captionLanguageView.setLanguages(performance.languages);
        }
    };

    private final Action1<Language> languageSubscriber = new Action1<Language>() {
        @Override
        public void call(Language language) {
            showLanguages.setText(language.language_button);
        }
    };

    private final Action1<Float> textSizeSubscriber = new Action1<Float>() {
        @Override
        public void call(Float textSize) {
            textView.setTextSize(textSize);
        }
    };

    private final Action1<Language> selectedLanguageSubscriber = new Action1<Language>() {
        @Override
        public void call(Language language) {
            // The repository's language stream feeds both the caption combine and
            // languageSubscriber, so both follow the new choice.
            performanceRepository.setLanguage(language);
            if (captionLanguageView.getVisibility() == VISIBLE) {
                Animation fadeoutLanguage = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout_language);
                captionLanguageView.startAnimation(fadeoutLanguage);
                // Waits 300 ms so the fade-out can run before the picker is hidden; the window is
                // dimmed again if a blank caption was active when the picker opened.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captionLanguageView.setVisibility(GONE);
                        captionToolbar.setVisibility(VISIBLE);
                        textView.setVisibility(VISIBLE);
                        if (isLowBrightness) {
                            changeBrightness(LOWBRIGHTNESS);
                        }
                    }
                }, 300);
            }
        }
    };

    /**
     * Cleared rather than unsubscribed on detach, so the same composite can take new subscriptions
     * when the view is attached again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CaptionView(Context context) {
        this(context, null);
    }

    public CaptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection runs first, and binding follows inflation so the caption layout's children can
        // be found.
        Application.getApplicationComponent(context).inject(this);
        setOrientation(VERTICAL);
        inflate(context, R.layout.caption, this);
        ButterKnife.bind(this);
        showLanguages.setOnClickListener(this);

        if (captionToolbar.getVisibility() == INVISIBLE) {
            captionToolbar.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listen for caption changes

        subscriptions.add(
                Observable.combineLatest(
                        performanceRepository.getLanguage(),
                        performanceRepository.getCaption(),
                        new Func2<Language, Caption, String>() {
                            @Override
                            public String call(Language language, Caption caption) {
                                // combineLatest calls this once both streams have emitted and
                                // again on each later change; a missing language, caption or text
                                // entry gives null, which captionSubscriber ignores.
                                return (language != null && caption != null) ? caption.texts.get(language.id) : null;
                            }
                        }
                )
                        .subscribe(captionSubscriber)
        );
        subscriptions.add(
                performanceRepository.getPerformance()
                        .subscribe(performanceSubscriber)
        );
        subscriptions.add(
                performanceRepository.getLanguage()
                        .subscribe(languageSubscriber)
        );

        subscriptions.add(
                textSizeView.getTextSizeObservable()
                        .subscribe(textSizeSubscriber)
        );

        subscriptions.add(
                captionLanguageView.getSelectedLanguage()
                        .subscribe(selectedLanguageSubscriber)
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Casts the context to Activity, so a view built with any other context fails here with
     * ClassCastException.
     */
    private float getOldScreenBrightness() {
        return ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
    }

    /**
     * Reads the window's attributes, changes only screenBrightness and sets them back so the
     * window applies it; the Float is unboxed, so null would throw.
     */
    final void changeBrightness(Float screenBrightness) {
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Opening the picker restores the saved brightness but leaves isLowBrightness set, letting
        // selectedLanguageSubscriber dim again when the picker closes.
        if (isLowBrightness) {
            changeBrightness(userBrightness);
        }
        // Only a hidden picker is opened; clicks while it is showing change nothing but
        // brightness.
        if (captionLanguageView.getVisibility() == View.GONE) {
            Animation fadeinLanguage = AnimationUtils.loadAnimation(getContext(), R.anim.fadein_language);
            captionLanguageView.setVisibility(View.VISIBLE);
            captionLanguageView.startAnimation(fadeinLanguage);
            captionToolbar.setVisibility(GONE);
            textView.setVisibility(GONE);
        }
    }
}
