package ee.no99.sophokles.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host, against the server at -DapiUrl (ws://127.0.0.1:6392 by
 * default) for -Dseconds (60 by default). Every second it writes the screen to target/screen.png
 * and taps the shown view whose text is each line typed on standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void start() throws Exception {
        System.setProperty("apiUrl", System.getProperty("apiUrl", "ws://127.0.0.1:6392"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric");
        View screen = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (long second = Long.getLong("seconds", 60); second > 0; second--) {
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            while (input.ready()) {
                ArrayList<View> views = new ArrayList<>();
                screen.findViewsWithText(views, input.readLine().trim(), View.FIND_VIEWS_WITH_TEXT);
                for (View view : views) {
                    if (view.isShown()) {
                        while (!view.isClickable()) view = (View) view.getParent();
                        view.performClick();
                        break;
                    }
                }
            }
            // The host never draws a frame itself, so the views' animations follow this drawing time.
            Object attachInfo = field(View.class, "mAttachInfo").get(screen);
            field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
