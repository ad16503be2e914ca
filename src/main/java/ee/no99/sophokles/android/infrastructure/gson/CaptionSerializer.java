/*
 * Gson adapter that writes a Caption's language-keyed texts as a JSON array of objects with "lang"
 * and "text" properties, and reads such an array back into a new Caption. Both directions use the
 * same format, and a JSON null stands for a missing caption.
 */
package ee.no99.sophokles.android.infrastructure.gson;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import ee.no99.sophokles.android.model.Caption;

import java.lang.reflect.Type;

/**
 * Converts {@link Caption} instance to and from JSON array to be able to serialize dictionary-style
 * data into an array.
 */
public class CaptionSerializer implements JsonSerializer<Caption>, JsonDeserializer<Caption> {
    @Override
    public JsonElement serialize(final Caption src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonElement result;
        // A null caption and a caption with null texts both become JSON null, so deserializing
        // that output gives a null Caption, not an empty one.
        if (src == null || src.texts == null) {
            result = JsonNull.INSTANCE;
        } else {
            final JsonArray array = new JsonArray();
            // keyAt/valueAt walk the SparseArray in ascending key order, so texts {2:"B", 1:"A"}
            // come out as [{"lang":1,"text":"A"},{"lang":2,"text":"B"}].
            for (int i = 0; i < src.texts.size(); i++) {
                final JsonObject object = new JsonObject();
                object.addProperty("lang", src.texts.keyAt(i));
                object.addProperty("text", src.texts.valueAt(i));

                array.add(object);
            }

            result = array;
        }

        return result;
    }

    @Override
    public Caption deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        final Caption caption;
        if (json == null || json.isJsonNull()) {
            caption = null;
        } else if (json.isJsonArray()) {
            final JsonArray array = json.getAsJsonArray();
            final SparseArray<String> texts = new SparseArray<>();
            for (JsonElement elem : array) {
                // Elements that are not objects are skipped. If two objects share a "lang", the
                // later one overwrites the earlier.
                if (elem.isJsonObject()) {
                    final JsonObject obj = elem.getAsJsonObject();
                    texts.put(obj.get("lang").getAsInt(), obj.get("text").getAsString());
                }
            }

            caption = new Caption(texts);
        } else {
            // A JSON object or primitive here is rejected rather than read as an empty caption.
            throw new JsonParseException("Caption must be JsonArray, given: " + json);
        }

        return caption;
    }
}
