/*
 * Binds InactiveView's text and two logo fields to child views of a source view, looked up by id.
 * unbind sets the same three fields back to null and drops the target, so a binding can be cleared
 * only once.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class InactiveView_ViewBinding<T extends InactiveView> implements Unbinder {
    /**
     * Becomes null after unbind, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public InactiveView_ViewBinding(T target, View source) {
        this.target = target;

        target.inactiveText = Utils.findRequiredViewAsType(source, R.id.inactiveText, "field 'inactiveText'", TextView.class);
        target.logoLeft = Utils.findRequiredViewAsType(source, R.id.logoLeft, "field 'logoLeft'", ImageView.class);
        target.logoRight = Utils.findRequiredViewAsType(source, R.id.logoRight, "field 'logoRight'", ImageView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind call fails here with IllegalStateException, because the first one set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.inactiveText = null;
        target.logoLeft = null;
        target.logoRight = null;

        this.target = null;
    }

}
