/*
 * Builds the app's single Dagger component when the process starts and lets any view reach it
 * through its Context. The component is null until onCreate has run.
 */
package ee.no99.sophokles.android;

import android.content.Context;

import ee.no99.sophokles.android.infrastructure.dagger.ApplicationComponent;
import ee.no99.sophokles.android.infrastructure.dagger.ApplicationModule;
import ee.no99.sophokles.android.infrastructure.dagger.DaggerApplicationComponent;

/**
 * Builds the one ApplicationComponent that injects every view.
 */
public class Application extends android.app.Application {
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The module is given this Application, so what it provides can depend on the app-wide
        // context and not on a single activity.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static ApplicationComponent getApplicationComponent(Context context) {
        // Works from any Context of this app because it goes through the application context. The
        // cast throws ClassCastException if the manifest names another application class.
        return ((Application) context.getApplicationContext()).applicationComponent;
    }
}
