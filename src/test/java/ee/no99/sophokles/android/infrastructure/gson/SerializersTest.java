/*
 * Checks the edges of the two Gson deserializers. JSON null gives null, and a JSON value of the
 * wrong kind throws JsonParseException: a caption must be an array and poll answers must be an
 * object.
 */
package ee.no99.sophokles.android.infrastructure.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import ee.no99.sophokles.android.model.Caption;

import android.util.SparseIntArray;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class SerializersTest {
    @Test
    public void readNullAsNullAndRejectOtherShapes() {
        // The context argument is null, so these paths must work without it.
        assertNull(new CaptionSerializer().deserialize(JsonNull.INSTANCE, Caption.class, null));
        assertNull(new SparseIntArraySerializer().deserialize(JsonNull.INSTANCE, SparseIntArray.class, null));
        try {
            new CaptionSerializer().deserialize(new JsonPrimitive("text"), Caption.class, null);
            fail("a caption that is not an array");
        } catch (JsonParseException expected) {
        }
        try {
            // An empty array still fails, because the check is on the JSON kind, not on its
            // contents.
            new SparseIntArraySerializer().deserialize(new JsonArray(), SparseIntArray.class, null);
            fail("answers that are not an object");
        } catch (JsonParseException expected) {
        }
    }
}
