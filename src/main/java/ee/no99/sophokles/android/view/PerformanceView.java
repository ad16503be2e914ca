/*
 * Links a language picker to the performance repository in both directions while the view is
 * attached. The constructor injects the repository, inflates a vertical layout and binds the
 * LanguageView. On attach, each performance from the repository fills the picker with its
 * languages, and each language picked is sent back through setLanguage. Both subscriptions go into
 * one CompositeSubscription, which is cleared on detach so no callbacks reach a detached view.
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ee.no99.sophokles.android.Application;
import ee.no99.sophokles.android.R;
import ee.no99.sophokles.android.model.Language;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PerformanceView extends LinearLayout {
    @BindView(R.id.performanceLanguage)
    LanguageView languageView;

    @Inject PerformanceRepository performanceRepository;

    /**
     * Runs once for each performance the repository emits, replacing the picker's languages with
     * that performance's list.
     */
    private final Action1<Performance> performanceSubscriber = new Action1<Performance>() {
        @Override
        public void call(Performance performance) {
            languageView.setLanguages(performance.languages, languageView);
        }
    };
    /**
     * Forwards every language the picker emits to the repository.
     */
    private final Action1<Language> languageSubscriber = new Action1<Language>() {
        @Override
        public void call(Language language) {
            performanceRepository.setLanguage(language);
        }
    };
    /**
     * clear() unsubscribes everything but leaves the composite usable, so a view that is attached
     * again can add fresh subscriptions.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public PerformanceView(Context context) {
        this(context, null);
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection has to happen in the constructor so that performanceRepository is set before
        // onAttachedToWindow subscribes to it.
        Application.getApplicationComponent(context).inject(this);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.performance, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscriptions.add(performanceRepository.getPerformance().subscribe(performanceSubscriber));
        subscriptions.add(languageView.getSelectedLanguage().subscribe(languageSubscriber));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes before the superclass detaches, which stops both streams from touching this
        // view afterwards.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
