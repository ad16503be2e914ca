package ee.no99.sophokles.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jakewharton.rxrelay.PublishRelay;

import ee.no99.sophokles.android.model.Language;

import java.util.List;

import rx.Observable;

/**
 * Shows one button for each language. A tap emits that language to the subscribers of
 * getSelectedLanguage().
 */
public class LanguageView extends LinearLayout {

    private final PublishRelay<Language> selectedLanguageRelay = PublishRelay.create();

    public LanguageView(Context context) {
        this(context, null);
    }

    public LanguageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the buttons in the given view with one button for each language, labelled with its
     * language_button.
     */
    public void setLanguages(List<Language> languages, LanguageView view) {
        view.removeAllViews();
        for (final Language language : languages) {
            final Button button = new Button(getContext());
            button.setText(language.language_button);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLanguageRelay.call(language);
                }
            });
            view.addView(button);
        }
    }

    public Observable<Language> getSelectedLanguage() {
        return selectedLanguageRelay.asObservable();
    }
}
