/*
 * Factory for the Gson binding; because ApplicationModule.gson is static, one stateless instance
 * serves every create call. Each get builds a fresh Gson, and the component's DoubleCheck wrapper
 * keeps the first one.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GsonFactory implements Factory<Gson> {
  private static final ApplicationModule_GsonFactory INSTANCE = new ApplicationModule_GsonFactory();

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        ApplicationModule.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create() {
    return INSTANCE;
  }

  /** Proxies {@link ApplicationModule#gson()}. */
  public static Gson proxyGson() {
    return ApplicationModule.gson();
  }
}
