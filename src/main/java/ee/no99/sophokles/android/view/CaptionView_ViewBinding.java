/*
 * Binds CaptionView's view fields to children of a source view by resource id and clears them
 * again on unbind; ButterKnife.bind(this) in CaptionView's constructor reaches this binding.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class CaptionView_ViewBinding<T extends CaptionView> implements Unbinder {
    protected T target;

    @UiThread
    public CaptionView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws
        // IllegalStateException naming the field, so the layout must contain all five.
        target.textView = Utils.findRequiredViewAsType(source, R.id.captionText, "field 'textView'", TextView.class);
        target.textSizeView = Utils.findRequiredViewAsType(source, R.id.captionTextSize, "field 'textSizeView'", TextSizeView.class);
        target.captionLanguageView = Utils.findRequiredViewAsType(source, R.id.captionLanguageView, "field 'captionLanguageView'", CaptionLanguageView.class);
        target.showLanguages = Utils.findRequiredViewAsType(source, R.id.showLanguages, "field 'showLanguages'", TextView.class);
        target.captionToolbar = Utils.findRequiredViewAsType(source, R.id.captionToolbar, "field 'captionToolbar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.textSizeView = null;
        target.captionLanguageView = null;
        target.showLanguages = null;
        target.captionToolbar = null;

        this.target = null;
    }
}
