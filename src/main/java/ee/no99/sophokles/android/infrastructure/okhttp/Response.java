/*
 * Message received from the backend. It holds a type string from ResponseType plus at most one
 * payload matching that type. Each factory fills exactly the payload for its type and leaves the
 * others null. The object can be written to an Android Parcel and rebuilt through CREATOR, and
 * that round trip depends on writeToParcel and the Parcel constructor keeping the same field
 * order.
 */
package ee.no99.sophokles.android.infrastructure.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.Poll;
import ee.no99.sophokles.android.utils.ParcelUtils;

import static ee.no99.sophokles.android.model.ResponseType.CAPTION;
import static ee.no99.sophokles.android.model.ResponseType.ERROR;
import static ee.no99.sophokles.android.model.ResponseType.INACTIVE;
import static ee.no99.sophokles.android.model.ResponseType.PERFORMANCE;
import static ee.no99.sophokles.android.model.ResponseType.POLL;

/**
 * Payload that is received from the backend
 */
class Response implements Parcelable {
    final String type;
    final Performance performance;
    final Poll poll;
    final Caption caption;

    /**
     * type holds one of the ResponseType strings.
     */
    private Response(final String type, final Performance performance, final Poll poll, final Caption caption) {
        this.type = type;
        this.performance = performance;
        this.poll = poll;
        this.caption = caption;
    }

    /**
     * Inactive and error responses have no payload; all three payload fields are null.
     */
    static Response createInactiveResponse() {
        return new Response(INACTIVE, null, null, null);
    }

    static Response createErrorResponse() {
        return new Response(ERROR, null, null, null);
    }

    static Response createPerformanceResponse(final Performance performance) {
        return new Response(PERFORMANCE, performance, null, null);
    }

    static Response createPollResponse(final Poll poll) {
        return new Response(POLL, null, poll, null);
    }

    static Response createCaptionResponse(final Caption caption) {
        return new Response(CAPTION, null, null, caption);
    }

    @Override
    public String toString() {
        return "Response{" +
                "type=" + type +
                ", performance=" + performance +
                ", poll=" + poll +
                ", caption=" + caption +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order is type, performance, poll, caption. The Parcel constructor must read in
        // exactly this order, or each field would be read from another field's bytes.
        dest.writeString(this.type);
        ParcelUtils.writeParcelable(dest, this.performance, flags);
        ParcelUtils.writeParcelable(dest, this.poll, flags);
        ParcelUtils.writeParcelable(dest, this.caption, flags);
    }

    /**
     * The read order mirrors writeToParcel. Each payload is rebuilt with its own CREATOR.
     */
    private Response(final Parcel in) {
        this.type = in.readString();
        this.performance = ParcelUtils.readParcelable(in, Performance.CREATOR);
        this.poll = ParcelUtils.readParcelable(in, Poll.CREATOR);
        this.caption = ParcelUtils.readParcelable(in, Caption.CREATOR);
    }

    /**
     * Android's Parcelable mechanism uses this public static CREATOR to rebuild instances and
     * arrays of them.
     */
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(final Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(final int size) {
            return new Response[size];
        }
    };
}
