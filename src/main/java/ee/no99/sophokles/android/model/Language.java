package ee.no99.sophokles.android.model;

/**
 * One language of a performance. Its id is the key of the caption texts.
 */
public class Language {
    public final int id;
    /**
     * The text of the button that chooses this language.
     */
    public final String language_button;

    Language(final int id, final String language_button) {
        this.id = id;
        this.language_button = language_button;
    }
}
