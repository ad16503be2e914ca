package ee.no99.sophokles.android.interfaces;

/**
 * Defines methods to get device settings that may be used to communicate with the backend.
 */
public interface DeviceSettings {
    /**
     * Returns a unique identifier string of this device.
     *
     * @return unique identifier of the device.
     */
    String getDeviceId();
}
