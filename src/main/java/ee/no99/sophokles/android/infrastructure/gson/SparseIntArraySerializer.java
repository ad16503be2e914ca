/*
 * Gson adapter that maps a SparseIntArray to a JSON object and back. Each int key becomes a
 * decimal property name and its int value becomes the property value, and JSON null maps to a null
 * array in both directions.
 */
package ee.no99.sophokles.android.infrastructure.gson;

import android.util.SparseIntArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Converts {@link android.util.SparseIntArray} to Json and back.
 */
public class SparseIntArraySerializer implements JsonSerializer<SparseIntArray>, JsonDeserializer<SparseIntArray> {
    @Override
    public JsonElement serialize(final SparseIntArray src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonElement result;
        if (src == null) {
            result = JsonNull.INSTANCE;
        } else {
            final JsonObject obj = new JsonObject();
            for (int i = 0; i < src.size(); i++) {
                // JSON property names must be strings, so for example {3→7} is written as {"3":7}.
                obj.addProperty(String.valueOf(src.keyAt(i)), src.valueAt(i));
            }

            result = obj;
        }

        return result;
    }

    @Override
    public SparseIntArray deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        final SparseIntArray answers;
        // Null input gives null rather than an empty array, which mirrors serialize.
        if (json == null || json.isJsonNull()) {
            answers = null;
        } else if (json.isJsonObject()) {
            final JsonObject obj = json.getAsJsonObject();

            answers = new SparseIntArray();
            for (Map.Entry<String,JsonElement> entry : obj.entrySet()) {
                final String key = entry.getKey();
                final JsonElement value = entry.getValue();
                // A property name that is not an integer makes parseInt throw
                // NumberFormatException. intValue() truncates fractions, so 2.9 is stored as 2.
                // Names such as "03" and "3" map to the same key, and the later entry wins.
                answers.put(Integer.parseInt(key), value.getAsNumber().intValue());
            }
        } else {
            throw new JsonParseException("SparseIntArray must be JsonObject, given: " + json);
        }

        return answers;
    }
}
