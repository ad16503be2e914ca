package ee.no99.sophokles.android.infrastructure.okhttp;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Converts {@link WebSocket} event handling the {@link Observable} stream. Every event is
 * transmitted in stream with their respective attributes. Connection is reopened after a failure.
 */
class RxWebSocket {
    static Observable<Event> getEvent(final OkHttpClient okHttpClient, final okhttp3.Request request) {
        // BUFFER keeps every socket event until the subscriber consumes it, so a slow subscriber
        // loses none.
        return Observable.fromEmitter(new EventEmitter(okHttpClient, request), Emitter.BackpressureMode.BUFFER);
    }

    private static class EventEmitter implements Action1<Emitter<Event>> {
        private static final String TAG = "EventEmitter";

        private final OkHttpClient okHttpClient;
        private final okhttp3.Request request;
        /**
         * The listener of the latest subscription. On a failure each listener hands itself to the
         * replacement socket, so events from reconnects reach its own emitter.
         */
        private WebSocketListener webSocketListener;

        EventEmitter(final OkHttpClient okHttpClient, final okhttp3.Request request) {
            this.okHttpClient = okHttpClient;
            this.request = request;
        }

        @Override
        public void call(final Emitter<Event> eventEmitter) {
            // A new listener and socket are created for every subscription, so each subscriber
            // gets its own connection. Unsubscribing cancels the current socket and ends reconnects.
            final WebSocket[] socket = new WebSocket[1];
            this.webSocketListener = new WebSocketListener() {
                @Override
                public void onOpen(final WebSocket webSocket, final okhttp3.Response response) {
                    Timber.d("onOpen: %s, %s", webSocket, response);
                    eventEmitter.onNext(Event.createOpenEvent(webSocket));
                }

                @Override
                public void onMessage(final WebSocket webSocket, final String text) {
                    Timber.d("onMessage: %s", text);
                    eventEmitter.onNext(Event.createMessageEvent(text));
                }

                @Override
                public void onClosed(final WebSocket webSocket, final int code, final String reason) {
                    Timber.d("onClosed: %d, %s", code, reason);
                    // Only a clean close completes the stream. Failures never complete it or
                    // signal an error.
                    eventEmitter.onCompleted();
                }

                @Override
                public void onFailure(final WebSocket webSocket, final Throwable t, final okhttp3.Response response) {
                    Timber.d("onFailure");
                    // The ERROR event is emitted before reconnecting. Subscribers see the error
                    // first, then an OPEN event once the new socket connects.
                    eventEmitter.onNext(Event.createErrorEvent(webSocket));

                    // reconnect with the same listener after a failure, while still subscribed
                    synchronized (socket) {
                        if (socket[0] != null) socket[0] = okHttpClient.newWebSocket(request, this);
                    }
                }


                @Override
                public void onClosing(final WebSocket webSocket, final int code, final String reason) {
                    // Closing only logs. Completion waits for onClosed.
                    super.onClosing(webSocket, code, reason);
                    Log.d(TAG, "onClosing: ");
                }
            };

            // No socket is opened until the Observable is subscribed.
            synchronized (socket) {
                socket[0] = okHttpClient.newWebSocket(request, webSocketListener);
            }
            eventEmitter.setCancellation(() -> {
                synchronized (socket) {
                    WebSocket current = socket[0];
                    socket[0] = null;
                    current.cancel();
                }
            });
        }
    }
}
