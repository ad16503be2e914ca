package ee.no99.sophokles.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The current performance and the languages its captions come in.
 */
public class Performance implements Parcelable {
    public final int id;
    public final List<Language> languages;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, then the number of languages and each language's id and button text.
     * The parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.languages.size());
        for (Language language : this.languages) {
            dest.writeInt(language.id);
            dest.writeString(language.language_button);
        }
    }

    private Performance(final Parcel in) {
        this.id = in.readInt();
        this.languages = new ArrayList<>();
        for (int i = in.readInt(); i > 0; i--) {
            this.languages.add(new Language(in.readInt(), in.readString()));
        }
    }

    public static final Creator<Performance> CREATOR = new Creator<Performance>() {
        @Override
        public Performance createFromParcel(final Parcel source) {
            return new Performance(source);
        }

        @Override
        public Performance[] newArray(final int size) {
            return new Performance[size];
        }
    };
}
