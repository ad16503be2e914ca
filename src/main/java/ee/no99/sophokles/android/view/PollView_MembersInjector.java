/*
 * Sets PollView's performanceRepository field from a Provider and takes a fresh get() result on
 * every injection call.
 */
package ee.no99.sophokles.android.view;

import dagger.MembersInjector;

import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Provider;

public final class PollView_MembersInjector implements MembersInjector<PollView> {
  private final Provider<PerformanceRepository> performanceRepositoryProvider;

  public PollView_MembersInjector(Provider<PerformanceRepository> performanceRepositoryProvider) {
    // This null check runs only when Java assertions are enabled.
    assert performanceRepositoryProvider != null;
    this.performanceRepositoryProvider = performanceRepositoryProvider;
  }

  public static MembersInjector<PollView> create(
      Provider<PerformanceRepository> performanceRepositoryProvider) {
    return new PollView_MembersInjector(performanceRepositoryProvider);
  }

  @Override
  public void injectMembers(PollView instance) {
    // A null target fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.performanceRepository = performanceRepositoryProvider.get();
  }

  /**
   * Sets the same field on a given instance without building an injector.
   */
  public static void injectPerformanceRepository(
      PollView instance, Provider<PerformanceRepository> performanceRepositoryProvider) {
    instance.performanceRepository = performanceRepositoryProvider.get();
  }
}
