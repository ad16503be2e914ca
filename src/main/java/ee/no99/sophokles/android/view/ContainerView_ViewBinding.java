/*
 * Butter Knife binding that sets ContainerView's unfortunatelyText from the inflated layout when
 * constructed, and clears it on unbind.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

/**
 * Binds the error text. The lookup throws if unfortunatelyText is missing or is not a TextView.
 */
public class ContainerView_ViewBinding<T extends ContainerView> implements Unbinder {
    protected T target;

    @UiThread
    public ContainerView_ViewBinding(T target, View source) {
        this.target = target;

        // The field is assigned directly, so it cannot be private in ContainerView.
        target.unfortunatelyText = Utils.findRequiredViewAsType(source, R.id.unfortunatelyText, "field 'unfortunatelyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the field drops the binding's hold on the TextView.
        target.unfortunatelyText = null;

        this.target = null;
    }
}
