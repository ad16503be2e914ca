/*
 * Dagger factory for the DeviceSettings binding: it keeps the ApplicationModule and calls its
 * deviceSettings method on each get, rejecting a null result. Caching to one instance is done by
 * the component's DoubleCheck wrapper.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ee.no99.sophokles.android.interfaces.DeviceSettings;

public final class ApplicationModule_DeviceSettingsFactory implements Factory<DeviceSettings> {
  private final ApplicationModule module;

  public ApplicationModule_DeviceSettingsFactory(ApplicationModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later,
    // inside get.
    assert module != null;
    this.module = module;
  }

  @Override
  public DeviceSettings get() {
    return Preconditions.checkNotNull(
        module.deviceSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceSettings> create(ApplicationModule module) {
    return new ApplicationModule_DeviceSettingsFactory(module);
  }

  /** Proxies {@link ApplicationModule#deviceSettings()}. */
  public static DeviceSettings proxyDeviceSettings(ApplicationModule instance) {
    return instance.deviceSettings();
  }
}
