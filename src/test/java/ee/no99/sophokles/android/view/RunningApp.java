package ee.no99.sophokles.android.view;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import ee.no99.sophokles.android.Activity;
import ee.no99.sophokles.android.Application;
import ee.no99.sophokles.android.infrastructure.dagger.DaggerApplicationComponent;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the real app against a MockWebServer on 127.0.0.1 that plays the performance server.
 */
class RunningApp implements AutoCloseable {
    final MockWebServer server = new MockWebServer();
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    volatile WebSocket socket;
    ActivityController<Activity> controller;
    ContainerView container;
    private OkHttpClient appClient;

    RunningApp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("apiUrl", "ws://127.0.0.1:" + server.getPort());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        start();
    }

    /**
     * Starts the app as a new process would: the static screen type is gone and the component is
     * built anew.
     */
    private void start() throws Exception {
        ContainerView.lastDisplayedType = null;
        RuntimeEnvironment.getApplication().onCreate();
        acceptConnection();
        controller = Robolectric.buildActivity(Activity.class).setup();
        container = (ContainerView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        Field field = DaggerApplicationComponent.class.getDeclaredField("okHttpClientProvider");
        field.setAccessible(true);
        appClient = (OkHttpClient) ((Provider<?>) field.get(Application.getApplicationComponent(
                RuntimeEnvironment.getApplication()))).get();
        await(() -> socket != null);
    }

    /**
     * Lets the next connection of the app in.
     */
    void acceptConnection() {
        socket = null;
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
            }
        }));
    }

    /**
     * Stops this app and its connection and starts the app again on the same files.
     */
    void restart() throws Exception {
        stopApp();
        drop();
        appClient.dispatcher().executorService().awaitTermination(5, TimeUnit.SECONDS);
        start();
    }

    private void stopApp() {
        shadowOf(getMainLooper()).idle();
        controller.pause().stop().destroy();
        appClient.dispatcher().executorService().shutdown();
    }

    @Override
    public void close() throws Exception {
        stopApp();
        server.shutdown();
        appClient.dispatcher().executorService().awaitTermination(5, TimeUnit.SECONDS);
    }

    /**
     * Drops the app's connection, as a failing network would.
     */
    void drop() {
        appClient.dispatcher().cancelAll();
    }

    /**
     * Takes the screen out of the window and puts it back, as a parent that re-adds it would.
     */
    void reattach() {
        ViewGroup content = (ViewGroup) container.getParent();
        content.removeView(container);
        content.addView(container);
    }

    void send(String json) {
        socket.send(json);
    }

    /**
     * Returns the next message the app sent of the given type.
     */
    String receive(String type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (String message; (message = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (message.contains("\"type\":\"" + type + "\"")) return message;
        }
        fail("the app sent no " + type);
        return null;
    }

    /**
     * Runs the main looper until the condition holds.
     */
    void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        fail("timed out");
    }

    void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks the shown view with the given text.
     */
    void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        container.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown()) {
                // A touch goes to the first clickable view under it.
                while (!view.isClickable()) view = (View) view.getParent();
                view.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no shown view with text " + text);
    }
}
