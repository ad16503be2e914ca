/*
 * Connects a PollView to the views of its inflated layout: the constructor looks up each view by
 * id, stores it in the target's fields and routes back and next clicks to onBackButtonClick and
 * onNextButtonClick, and unbind undoes all of this. The required lookups fail if an id is missing
 * or a view has the wrong type, so the layout and the fields must stay in step.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class PollView_ViewBinding<T extends PollView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View pollBackButtonView;

  private View pollNextButtonView;

  @UiThread
  public PollView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.containerView = Utils.findRequiredViewAsType(source, R.id.pollContainer, "field 'containerView'", ViewAnimator.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.pollProgress, "field 'progressView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.pollBackButton, "field 'backButtonView' and method 'onBackButtonClick'");
    target.backButtonView = Utils.castView(view, R.id.pollBackButton, "field 'backButtonView'", Button.class);
    pollBackButtonView = view;
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so rapid taps
    // reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pollNextButton, "field 'nextButtonView' and method 'onNextButtonClick'");
    target.nextButtonView = Utils.castView(view, R.id.pollNextButton, "field 'nextButtonView'", Button.class);
    pollNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
    target.questionView = Utils.findRequiredViewAsType(source, R.id.pollQuestion, "field 'questionView'", PollQuestionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, since target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.progressView = null;
    target.backButtonView = null;
    target.nextButtonView = null;
    target.questionView = null;

    pollBackButtonView.setOnClickListener(null);
    pollBackButtonView = null;
    pollNextButtonView.setOnClickListener(null);
    pollNextButtonView = null;

    this.target = null;
  }
}
