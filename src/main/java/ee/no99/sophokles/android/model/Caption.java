/*
 * Holds one caption line in each language and carries it through a Parcel. Writing and reading
 * both go through ParcelUtils' sparse string array helpers, so the two must stay paired.
 */
package ee.no99.sophokles.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import ee.no99.sophokles.android.utils.ParcelUtils;

/**
 * One caption in every language of the performance, keyed by language id.
 */
public class Caption implements Parcelable {
    /**
     * Keys are language ids, the same ids as Language.id. The constructor stores the given array
     * itself, not a copy.
     */
    public final SparseArray<String> texts;

    public Caption(final SparseArray<String> texts) {
        this.texts = texts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelUtils.writeSparseStringArray(dest, this.texts);
    }

    /**
     * Reads the array back in the form writeSparseStringArray wrote it, so the keys and texts
     * match the written Caption.
     */
    private Caption(final Parcel in) {
        this(ParcelUtils.readSparseStringArray(in));
    }

    public static final Creator<Caption> CREATOR = new Creator<Caption>() {
        @Override
        public Caption createFromParcel(final Parcel source) {
            return new Caption(source);
        }

        @Override
        public Caption[] newArray(final int size) {
            return new Caption[size];
        }
    };
}
