/*
 * Sets PollQuestionView's question text field and answer list field to the child views with ids
 * pollQuestionText and pollQuestionAnswers, typed as TextView and RecyclerView. unbind sets both
 * fields back to null and clears the target, and it throws IllegalStateException if called a
 * second time.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class PollQuestionView_ViewBinding<T extends PollQuestionView> implements Unbinder {
  protected T target;

  @UiThread
  public PollQuestionView_ViewBinding(T target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.pollQuestionText, "field 'textView'", TextView.class);
    target.answersView = Utils.findRequiredViewAsType(source, R.id.pollQuestionAnswers, "field 'answersView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textView = null;
    target.answersView = null;

    this.target = null;
  }

}
