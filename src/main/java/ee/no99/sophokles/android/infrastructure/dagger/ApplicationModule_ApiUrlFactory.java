/*
 * Supplies the API URL string to the Dagger graph. Each get() calls the module's apiUrl() afresh.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs a module instance because apiUrl() is not static.
 */
public final class ApplicationModule_ApiUrlFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ApiUrlFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // A null from apiUrl() fails here as a NullPointerException with this message, instead of
    // being injected and failing later.
    return Preconditions.checkNotNull(
        module.apiUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApplicationModule module) {
    return new ApplicationModule_ApiUrlFactory(module);
  }
}
