/*
 * Fills the performanceRepository field of a CaptionView by calling the provider's get() on each
 * injection.
 */
package ee.no99.sophokles.android.view;

import dagger.MembersInjector;

import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Provider;

public final class CaptionView_MembersInjector implements MembersInjector<CaptionView> {
    private final Provider<PerformanceRepository> performanceRepositoryProvider;

    public CaptionView_MembersInjector(Provider<PerformanceRepository> performanceRepositoryProvider) {
        // Java assert, checked only when assertions are enabled; otherwise a null provider fails
        // later at get().
        assert performanceRepositoryProvider != null;
        this.performanceRepositoryProvider = performanceRepositoryProvider;
    }

    public static MembersInjector<CaptionView> create(Provider<PerformanceRepository> performanceRepositoryProvider) {
        return new CaptionView_MembersInjector(performanceRepositoryProvider);
    }

    @Override
    public void injectMembers(CaptionView instance) {
        // Rejects a null view with NullPointerException before touching the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.performanceRepository = (PerformanceRepository)this.performanceRepositoryProvider.get();
        }
    }

    /**
     * Same assignment without the null check, for callers holding a provider rather than an
     * injector.
     */
    public static void injectPerformanceRepository(CaptionView instance, Provider<PerformanceRepository> performanceRepositoryProvider) {
        instance.performanceRepository = (PerformanceRepository)performanceRepositoryProvider.get();
    }
}
