/*
 * Stateless factory for the OkHttpClient binding, shared through one static instance because the
 * provider method is static and needs no module.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApplicationModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private static final ApplicationModule_OkHttpClientFactory INSTANCE =
      new ApplicationModule_OkHttpClientFactory();

  @Override
  public OkHttpClient get() {
    // Builds a new client on each call and throws NullPointerException with this message if the
    // method returned null.
    return Preconditions.checkNotNull(
        ApplicationModule.okHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create() {
    return INSTANCE;
  }

  /** Proxies {@link ApplicationModule#okHttpClient()}. */
  public static OkHttpClient proxyOkHttpClient() {
    return ApplicationModule.okHttpClient();
  }
}
