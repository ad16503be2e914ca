package ee.no99.sophokles.android.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * General purpose utils for reading and writing complex classes from and to {@link Parcel}.
 * If some type is expected to be full of primitive values then it is worth to add custom logic for
 * that in here.
 */
@SuppressWarnings("WeakerAccess")
public final class ParcelUtils {

    /**
     * The -1 marker shares the slot where a size is written, so a real size is never negative.
     * Readers test for it before reading anything else.
     */
    private static final int NULL = -1;
    private static final int NOT_NULL = 0;

    private ParcelUtils() {
    }

    /**
     * Writes whole {@link SparseIntArray} to {@link Parcel} as its size followed by
     * key and value pairs, or {@code -1} if the array is null.
     *
     * @param dest  Where to write.
     * @param value The value what to write.
     */
    public static void writeSparseIntArray(Parcel dest, SparseIntArray value) {
        if (value == null) {
            dest.writeInt(NULL);
        } else {
            final int size = value.size();
            dest.writeInt(size);

            for (int i = 0; i < size; i++) {
                dest.writeInt(value.keyAt(i));
                dest.writeInt(value.valueAt(i));
            }
        }
    }

    /**
     * Handy way how to read SparseIntArray from the desired position in Parcel
     * without worrying forgetting to set the correct position to stream.
     *
     * @param in Where to read.
     * @return Loaded SparseIntArray.
     */
    public static SparseIntArray readSparseIntArray(Parcel in) {
        final SparseIntArray value;
        final int size = in.readInt();

        // A size of 0 gives an empty array, not null.
        if (size == NULL) {
            value = null;
        } else {
            // The size is only a capacity hint. The loop below still puts each pair one by one.
            value = new SparseIntArray(size);

            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the key is read before the value, in
                // the same order the writer wrote them.
                value.put(in.readInt(), in.readInt());
            }
        }
        return value;
    }

    /**
     * Writes whole {@link SparseArray<String>} to {@link Parcel} as its size followed by
     * key and value pairs, or {@code -1} if the array is null.
     *
     * @param dest  Where to write.
     * @param value The value what to write.
     */
    public static void writeSparseStringArray(Parcel dest, SparseArray<String> value) {
        if (value == null) {
            dest.writeInt(NULL);
        } else {
            final int size = value.size();
            dest.writeInt(size);

            for (int i = 0; i < size; i++) {
                dest.writeInt(value.keyAt(i));
                dest.writeString(value.valueAt(i));
            }
        }
    }

    /**
     * Handy way how to read SparseArray<String> from the desired position in Parcel
     * without worrying forgetting to set the correct position to stream.
     *
     * @param in Where to read.
     * @return Loaded SparseArray<String>.
     */
    public static SparseArray<String> readSparseStringArray(Parcel in) {
        final SparseArray<String> value;
        final int size = in.readInt();

        if (size == NULL) {
            value = null;
        } else {
            value = new SparseArray<>();

            for (int i = 0; i < size; i++) {
                // The key is read before the string, in the order the writer wrote them. The array
                // is rebuilt pair by pair from the stored size.
                value.put(in.readInt(), in.readString());
            }
        }
        return value;
    }

    /**
     * Writes a null marker, or a not-null marker followed by the value itself.
     */
    public static void writeParcelable(Parcel dest, @Nullable Parcelable value, int flags) {
        if (value == null) {
            dest.writeInt(NULL);
        } else {
            dest.writeInt(NOT_NULL);
            value.writeToParcel(dest, flags);
        }
    }

    /**
     * This only reads data written by writeParcelable. The marker int is consumed before the
     * creator reads the value's own fields.
     */
    public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == NULL ? null : creator.createFromParcel(in);
    }
}
