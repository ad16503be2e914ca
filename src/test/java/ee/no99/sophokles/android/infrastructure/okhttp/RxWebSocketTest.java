package ee.no99.sophokles.android.infrastructure.okhttp;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.Subscription;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The socket stream that the app's reconnects rest on, against a MockWebServer on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class RxWebSocketTest {
    private final MockWebServer server = new MockWebServer();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Blocking queues let the listener, which runs on server threads, hand sockets to the test
     * thread, which waits on them with timeouts.
     */
    private final BlockingQueue<WebSocket> opened = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> failed = new LinkedBlockingQueue<>();
    private Observable<Event> events;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        opened.add(webSocket);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        failed.add(webSocket);
                    }
                });
            }
        });
        // Port 0 lets the system pick a free port, and server.url below carries it into the
        // request.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Built once per test and subscribed separately by each TestSubscriber, so each
        // subscription makes its own connection.
        events = RxWebSocket.getEvent(client, new okhttp3.Request.Builder().url(server.url("/")).build());
    }

    @After
    public void tearDown() throws Exception {
        // Cancelling all client calls closes any socket still open, so no connection outlives the
        // test before the server shuts down.
        client.dispatcher().cancelAll();
        server.shutdown();
    }

    private static List<String> types(TestSubscriber<Event> subscriber) {
        List<String> types = new ArrayList<>();
        for (Event event : subscriber.getOnNextEvents()) types.add(event.type);
        return types;
    }

    @Test
    public void eachSubscriberKeepsItsEventsThroughAReconnect() throws Exception {
        TestSubscriber<Event> first = new TestSubscriber<>();
        TestSubscriber<Event> second = new TestSubscriber<>();
        Subscription firstSubscription = events.subscribe(first);
        // Each subscriber's first event is OPEN. Waiting for it before the next subscribe keeps
        // the two connections apart.
        assertTrue(first.awaitValueCount(1, 5, TimeUnit.SECONDS));
        Subscription secondSubscription = events.subscribe(second);
        assertTrue(second.awaitValueCount(1, 5, TimeUnit.SECONDS));

        // The first connection fails.
        first.getOnNextEvents().get(0).webSocket.cancel();
        // The first subscriber should now have OPEN, ERROR from the cancelled socket, and OPEN
        // from its reconnect. The wait's result is not asserted; the type list below is.
        first.awaitValueCount(3, 5, TimeUnit.SECONDS);
        // The second subscriber still has one event, because the other connection's failure does
        // not touch its socket.
        second.awaitValueCount(1, 5, TimeUnit.SECONDS);
        assertEquals("[OPEN, ERROR, OPEN]", types(first).toString());
        assertEquals("[OPEN]", types(second).toString());
        firstSubscription.unsubscribe();
        secondSubscription.unsubscribe();
    }

    @Test
    public void unsubscribingClosesTheSocketAndEndsReconnects() throws Exception {
        TestSubscriber<Event> subscriber = new TestSubscriber<>();
        Subscription subscription = events.subscribe(subscriber);
        // The server side of this subscription's connection. It is compared below with the socket
        // that fails.
        WebSocket serverSide = opened.poll(5, TimeUnit.SECONDS);
        assertTrue(subscriber.awaitValueCount(1, 5, TimeUnit.SECONDS));

        subscription.unsubscribe();
        // Unsubscribing ends the client socket, which the server sees as a failure of that same
        // socket.
        assertEquals(serverSide, failed.poll(5, TimeUnit.SECONDS));
        // No new connection opens within half a second, so no reconnect followed the unsubscribe.
        assertNull(opened.poll(500, TimeUnit.MILLISECONDS));
    }
}
