/*
 * Supplies the app-wide objects: device settings, the server address, an HTTP client, a JSON
 * mapper and the performance repository that combines them. Each binding is @Singleton, so every
 * consumer in one component gets the same instance. The module holds the Context it was given and
 * passes it to both the device settings and the repository. The static methods need no module
 * instance.
 */
package ee.no99.sophokles.android.infrastructure.dagger;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import ee.no99.sophokles.android.infrastructure.android.AndroidDeviceSettings;
import ee.no99.sophokles.android.infrastructure.gson.CaptionSerializer;
import ee.no99.sophokles.android.infrastructure.gson.SparseIntArraySerializer;
import ee.no99.sophokles.android.infrastructure.okhttp.OkHttpPerformanceRepository;
import ee.no99.sophokles.android.interfaces.DeviceSettings;
import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.PerformanceRepository;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Module
public class ApplicationModule {
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides @Singleton
    DeviceSettings deviceSettings() {
        return new AndroidDeviceSettings(context);
    }

    @Provides @ApiUrl @Singleton
    String apiUrl() {
        // The JVM system property apiUrl, when set, points the app at another server.
        return System.getProperty("apiUrl", "ws://192.168.42.1:6392");
    }

    /**
     * A one-second connect timeout makes an unreachable server fail fast, and Proxy.NO_PROXY
     * ignores any system proxy so the address is dialled directly.
     */
    @Provides @Singleton
    static OkHttpClient okHttpClient() {
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(1, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    /**
     * Custom adapters take over JSON conversion for SparseIntArray and Caption; every other type
     * keeps Gson's reflective default handling.
     */
    @Provides @Singleton
    static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(SparseIntArray.class, new SparseIntArraySerializer())
                .registerTypeAdapter(Caption.class, new CaptionSerializer())
                .create();
    }

    @Provides @Singleton
    PerformanceRepository performanceRepository(OkHttpClient okHttpClient, @ApiUrl String apiUrl,
                                                Gson gson, DeviceSettings settings) {
        return new OkHttpPerformanceRepository(okHttpClient, apiUrl, gson, settings, context);
    }
}
