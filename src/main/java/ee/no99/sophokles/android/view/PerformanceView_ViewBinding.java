/*
 * Sets PerformanceView's languageView field to the child view with id performanceLanguage, typed
 * as LanguageView. unbind sets the field to null and clears the target, and it throws
 * IllegalStateException if called twice.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class PerformanceView_ViewBinding<T extends PerformanceView> implements Unbinder {
  protected T target;

  @UiThread
  public PerformanceView_ViewBinding(T target, View source) {
    this.target = target;

    target.languageView = Utils.findRequiredViewAsType(source, R.id.performanceLanguage, "field 'languageView'", LanguageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.languageView = null;

    this.target = null;
  }

}
