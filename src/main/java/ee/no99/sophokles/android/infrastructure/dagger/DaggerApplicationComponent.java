/*
 * Concrete ApplicationComponent: the Builder takes an ApplicationModule, build checks that one was
 * given, and the constructor wires every provider once through initialize. Each binding factory is
 * wrapped in DoubleCheck, so its first get creates the object and later calls from any thread
 * return that same instance, which gives the @Singleton scope. All four view injectors share one
 * repository provider. Every injected view therefore gets the same PerformanceRepository, which in
 * turn holds the shared client, URL, Gson and device settings.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ee.no99.sophokles.android.interfaces.DeviceSettings;
import ee.no99.sophokles.android.model.PerformanceRepository;
import ee.no99.sophokles.android.view.CaptionView;
import ee.no99.sophokles.android.view.CaptionView_MembersInjector;
import ee.no99.sophokles.android.view.ContainerView;
import ee.no99.sophokles.android.view.ContainerView_MembersInjector;
import ee.no99.sophokles.android.view.PerformanceView;
import ee.no99.sophokles.android.view.PerformanceView_MembersInjector;
import ee.no99.sophokles.android.view.PollView;
import ee.no99.sophokles.android.view.PollView_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<String> apiUrlProvider;

  private Provider<Gson> gsonProvider;

  private Provider<DeviceSettings> deviceSettingsProvider;

  private Provider<PerformanceRepository> performanceRepositoryProvider;

  private MembersInjector<ContainerView> containerViewMembersInjector;

  private MembersInjector<PerformanceView> performanceViewMembersInjector;

  private MembersInjector<PollView> pollViewMembersInjector;

  private MembersInjector<CaptionView> captionViewMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the providers for the repository's dependencies must exist before the
   * repository factory captures them, and that provider must exist before the view injectors
   * receive it. Nothing is created here; the providers are only wired together.
   */
  private void initialize(final Builder builder) {

    this.okHttpClientProvider =
        DoubleCheck.provider(ApplicationModule_OkHttpClientFactory.create());

    // The URL and device-settings factories need the module instance because their provider
    // methods are not static; the client and Gson factories do not.
    this.apiUrlProvider =
        DoubleCheck.provider(ApplicationModule_ApiUrlFactory.create(builder.applicationModule));

    this.gsonProvider = DoubleCheck.provider(ApplicationModule_GsonFactory.create());

    this.deviceSettingsProvider =
        DoubleCheck.provider(
            ApplicationModule_DeviceSettingsFactory.create(builder.applicationModule));

    this.performanceRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_PerformanceRepositoryFactory.create(
                builder.applicationModule,
                okHttpClientProvider,
                apiUrlProvider,
                gsonProvider,
                deviceSettingsProvider));

    this.containerViewMembersInjector =
        ContainerView_MembersInjector.create(performanceRepositoryProvider);

    this.performanceViewMembersInjector =
        PerformanceView_MembersInjector.create(performanceRepositoryProvider);

    this.pollViewMembersInjector =
        PollView_MembersInjector.create(performanceRepositoryProvider);

    this.captionViewMembersInjector =
        CaptionView_MembersInjector.create(performanceRepositoryProvider);
  }

  /**
   * Delegates to this view's members injector, which draws from the shared repository provider.
   */
  @Override
  public void inject(ContainerView view) {
    containerViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(PerformanceView view) {
    performanceViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(PollView view) {
    pollViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(CaptionView view) {
    captionViewMembersInjector.injectMembers(view);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Calling build without first calling applicationModule fails fast with an
     * IllegalStateException naming the module class, instead of a null deep inside the providers.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects a null module at once with NullPointerException; a second call replaces the earlier
     * module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
