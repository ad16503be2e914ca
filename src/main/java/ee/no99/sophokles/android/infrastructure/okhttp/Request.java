/*
 * Envelope for data sent to the backend. It holds a type tag, the device id, an optional payload
 * of type T and an optional performance id. Each factory pairs one tag with its payload type, so
 * LANGUAGE always carries a Language and POLLANSWERS carries a PollStatus.
 */
package ee.no99.sophokles.android.infrastructure.okhttp;

import ee.no99.sophokles.android.model.Language;
import ee.no99.sophokles.android.model.PollStatus;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Payload that is sent to the backend.
 */
class Request<T> {
    static final String CONNECT = "CONNECT";
    static final String LANGUAGE = "LANGUAGE";
    /**
     * The value sent for this constant is "POLLANSWERS", which differs from the constant's name.
     */
    static final String POLL = "POLLANSWERS";

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    final String type;
    final String deviceId;
    final T data;
    /**
     * Boxed so it can be null, as it is in connect requests.
     */
    final Integer performanceId;

    private Request(@Type String type, String deviceId, T data, Integer performanceId) {
        this.type = type;
        this.deviceId = deviceId;
        this.data = data;
        this.performanceId = performanceId;
    }

    /**
     * A connect request carries only the device id; data and performanceId are both null.
     */
    static Request<Void> createConnectRequest(final String deviceId) {
        return new Request<>(CONNECT, deviceId, null, null);
    }

    static Request<Language> createLanguageRequest(final String deviceId, final Language language, final Integer performanceId) {
        return new Request<>(LANGUAGE, deviceId, language, performanceId);
    }

    static Request<PollStatus> createPollRequest(final String deviceId, final PollStatus pollStatus, final Integer performanceId) {
        return new Request<>(POLL, deviceId, pollStatus, performanceId);
    }

    @Override
    public String toString() {
        return "Request{" +
                "type='" + type + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", data=" + data +
                ", performanceId=" + performanceId +
                '}';
    }
}
