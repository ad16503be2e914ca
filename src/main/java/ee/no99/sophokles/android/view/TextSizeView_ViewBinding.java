/*
 * Looks up the slider and the two step buttons by id and stores them in a TextSizeView's fields,
 * and unbind clears them again. The slider must be a SeekBar, while the buttons may be any View.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class TextSizeView_ViewBinding<T extends TextSizeView> implements Unbinder {
  protected T target;

  @UiThread
  public TextSizeView_ViewBinding(T target, View source) {
    this.target = target;

    target.sliderView = Utils.findRequiredViewAsType(source, R.id.textSizeSlider, "field 'sliderView'", SeekBar.class);
    target.decreaseView = Utils.findRequiredView(source, R.id.textSizeDecreaseButton, "field 'decreaseView'");
    target.increaseView = Utils.findRequiredView(source, R.id.textSizeIncreaseButton, "field 'increaseView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because the target reference is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sliderView = null;
    target.decreaseView = null;
    target.increaseView = null;

    this.target = null;
  }
}
