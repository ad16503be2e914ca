/*
 * Adapts Android's secure settings to the app's DeviceSettings interface, using the Context it was
 * built with to read the ANDROID_ID identifier string.
 */
package ee.no99.sophokles.android.infrastructure.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import ee.no99.sophokles.android.interfaces.DeviceSettings;

public class AndroidDeviceSettings implements DeviceSettings {
    private final Context context;

    public AndroidDeviceSettings(Context context) {
        this.context = context;
    }

    /**
     * The HardwareIds lint check warns whenever ANDROID_ID is read, and this annotation silences
     * that warning here.
     */
    @Override
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
