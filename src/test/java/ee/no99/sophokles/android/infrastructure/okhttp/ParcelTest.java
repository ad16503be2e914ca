/*
 * Round-trips parcelable models through a real Parcel under Robolectric and compares the results
 * by their Gson JSON. It also checks that reading consumes exactly what was written.
 */
package ee.no99.sophokles.android.infrastructure.okhttp;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ee.no99.sophokles.android.infrastructure.gson.CaptionSerializer;
import ee.no99.sophokles.android.infrastructure.gson.SparseIntArraySerializer;
import ee.no99.sophokles.android.model.Caption;
import ee.no99.sophokles.android.model.Performance;
import ee.no99.sophokles.android.model.Poll;
import ee.no99.sophokles.android.model.PollStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * With these adapters, SparseIntArray and Caption print as JSON values, so two objects with
     * the same contents give equal strings.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(SparseIntArray.class, new SparseIntArraySerializer())
            .registerTypeAdapter(Caption.class, new CaptionSerializer())
            .create();

    private <T extends Parcelable> void assertComesBackEqual(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so that the creator reads what was just written rather than
        // starting at the end.
        parcel.setDataPosition(0);
        assertEquals(gson.toJson(value), gson.toJson(creator.createFromParcel(parcel)));
        // Catches a field that was written but never read, or read twice, even when the JSON
        // happens to match.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void pollStatusAndResponsesComeBackEqual() {
        PollStatus status = new PollStatus(gson.fromJson("{\"questions\":[{\"id\":5,\"text\":\"A?\",\"answers\":"
                + "[{\"id\":51,\"text\":\"Yes\"},{\"id\":52,\"text\":\"No\"}]},{\"id\":6,\"text\":\"B?\",\"answers\":[]}]}", Poll.class));
        status.start();
        status.setCurrentAnswerId(52);
        // The first question is id 5 and answer 52 was chosen, so results map "5" to 52.
        assertTrue(gson.toJson(status).contains("\"results\":{\"5\":52}"));
        assertComesBackEqual(status, PollStatus.CREATOR);

        // Covers all three Response kinds: a performance with two languages, a caption with two
        // texts, and an inactive response with no data.
        assertComesBackEqual(Response.createPerformanceResponse(gson.fromJson("{\"id\":7,\"languages\":"
                + "[{\"id\":1,\"language_button\":\"EST\"},{\"id\":2,\"language_button\":\"ENG\"}]}", Performance.class)), Response.CREATOR);
        SparseArray<String> texts = new SparseArray<>();
        texts.put(1, "Tere");
        texts.put(2, "Hello");
        assertComesBackEqual(Response.createCaptionResponse(new Caption(texts)), Response.CREATOR);
        assertComesBackEqual(Response.createInactiveResponse(), Response.CREATOR);
    }
}
