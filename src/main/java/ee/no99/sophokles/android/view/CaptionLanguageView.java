/*
 * Specialises LanguageView for the caption screen so that it fills itself with one button per
 * language. Callers pass only the list, and taps still come out through getSelectedLanguage().
 */
package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import ee.no99.sophokles.android.model.Language;

import java.util.List;

/**
 * The language list that the caption screen opens from its toolbar.
 */
public class CaptionLanguageView extends LanguageView {
    public CaptionLanguageView(Context context) {
        this(context, null);
    }

    public CaptionLanguageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionLanguageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLanguages(List<Language> languages) {
        // Passes this as the target, so the buttons are added to this view and their taps go to
        // this view's own relay.
        setLanguages(languages, this);
    }
}
