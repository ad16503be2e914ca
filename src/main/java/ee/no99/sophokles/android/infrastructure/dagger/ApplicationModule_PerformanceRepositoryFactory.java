/*
 * Dagger factory for PerformanceRepository: it holds the module and one Provider per dependency,
 * and on get it pulls a value from each provider and passes them to
 * ApplicationModule.performanceRepository. Dependencies are fetched when get runs, not at
 * construction, so the providers can be the component's cached singletons. The create method and
 * the constructor are equivalent. The static proxy calls the module method directly with values
 * the caller already holds.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ee.no99.sophokles.android.interfaces.DeviceSettings;
import ee.no99.sophokles.android.model.PerformanceRepository;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApplicationModule_PerformanceRepositoryFactory
    implements Factory<PerformanceRepository> {
  private final ApplicationModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> apiUrlProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DeviceSettings> deviceSettingsProvider;

  public ApplicationModule_PerformanceRepositoryFactory(
      ApplicationModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> apiUrlProvider,
      Provider<Gson> gsonProvider,
      Provider<DeviceSettings> deviceSettingsProvider) {
    // Each assert guards one argument only when assertions are enabled; with them off, a null
    // provider surfaces as a NullPointerException on the first get.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert apiUrlProvider != null;
    this.apiUrlProvider = apiUrlProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert deviceSettingsProvider != null;
    this.deviceSettingsProvider = deviceSettingsProvider;
  }

  @Override
  public PerformanceRepository get() {
    // Arguments are fetched in the module method's parameter order; when the providers are
    // DoubleCheck wrappers, each one yields the same shared instance on every call.
    return Preconditions.checkNotNull(
        module.performanceRepository(
            okHttpClientProvider.get(),
            apiUrlProvider.get(),
            gsonProvider.get(),
            deviceSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PerformanceRepository> create(
      ApplicationModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> apiUrlProvider,
      Provider<Gson> gsonProvider,
      Provider<DeviceSettings> deviceSettingsProvider) {
    return new ApplicationModule_PerformanceRepositoryFactory(
        module, okHttpClientProvider, apiUrlProvider, gsonProvider, deviceSettingsProvider);
  }

  /** Proxies {@link ApplicationModule#performanceRepository(OkHttpClient, String, Gson, DeviceSettings)}. */
  public static PerformanceRepository proxyPerformanceRepository(
      ApplicationModule instance,
      OkHttpClient okHttpClient,
      String apiUrl,
      Gson gson,
      DeviceSettings settings) {
    return instance.performanceRepository(okHttpClient, apiUrl, gson, settings);
  }
}
