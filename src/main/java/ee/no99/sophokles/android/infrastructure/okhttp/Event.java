/*
 * Immutable record of one websocket occurrence. OPEN, ERROR and CLOSE events carry the socket they
 * came from, while MESSAGE events carry only the received text. The constructor is private, so
 * instances are built only through the static factories.
 */
package ee.no99.sophokles.android.infrastructure.okhttp;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.WebSocket;

/**
 * Defines events that may happen with websocket connection.
 */
class Event {
    static final String OPEN = "OPEN";
    static final String ERROR = "ERROR";
    static final String CLOSE = "CLOSE";
    static final String MESSAGE = "MESSAGE";

    /**
     * Marks parameters meant to take one of the constants above. With SOURCE retention and no
     * members it only documents intent, so the compiler accepts any String.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    final String type;
    final WebSocket webSocket;
    final String message;

    private Event(@Type final String type, final WebSocket webSocket, final String message) {
        this.type = type;
        this.webSocket = webSocket;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Event{" +
                "type='" + type + '\'' +
                ", webSocket=" + webSocket +
                ", message=" + message +
                '}';
    }

    static Event createOpenEvent(final WebSocket webSocket) {
        return new Event(OPEN, webSocket, null);
    }

    static Event createErrorEvent(final WebSocket webSocket) {
        return new Event(ERROR, webSocket, null);
    }

    static Event createCloseEvent(final WebSocket webSocket) {
        return new Event(CLOSE, webSocket, null);
    }

    /**
     * Message events have a null webSocket, and the other event kinds have a null message.
     */
    static Event createMessageEvent(final String message) {
        return new Event(MESSAGE, null, message);
    }
}
