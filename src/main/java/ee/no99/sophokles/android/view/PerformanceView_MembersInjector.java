/*
 * Fills PerformanceView's performanceRepository field from a Provider. create and the constructor
 * keep the provider, and injectMembers calls get() on it for each view. The static helper does the
 * same for a given instance without the null check. Whether each view gets the same repository
 * depends on what the provider returns.
 */
package ee.no99.sophokles.android.view;

import dagger.MembersInjector;

import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Provider;

public final class PerformanceView_MembersInjector implements MembersInjector<PerformanceView> {
  private final Provider<PerformanceRepository> performanceRepositoryProvider;

  public PerformanceView_MembersInjector(
      Provider<PerformanceRepository> performanceRepositoryProvider) {
    // A Java assert, so this check runs only when assertions are enabled.
    assert performanceRepositoryProvider != null;
    this.performanceRepositoryProvider = performanceRepositoryProvider;
  }

  public static MembersInjector<PerformanceView> create(
      Provider<PerformanceRepository> performanceRepositoryProvider) {
    return new PerformanceView_MembersInjector(performanceRepositoryProvider);
  }

  @Override
  public void injectMembers(PerformanceView instance) {
    if (instance == null) {
      // Rejects a null view with NullPointerException before any field is assigned.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.performanceRepository = performanceRepositoryProvider.get();
  }

  public static void injectPerformanceRepository(
      PerformanceView instance, Provider<PerformanceRepository> performanceRepositoryProvider) {
    instance.performanceRepository = performanceRepositoryProvider.get();
  }
}
