/*
 * Binds an answer row's holder to the row's views: the answer text as a TextView, and the top line
 * and the clickable container as plain Views. unbind sets all three back to null and throws if
 * called twice.
 */
package ee.no99.sophokles.android.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ee.no99.sophokles.android.R;

public class PollQuestionView$AnswerAdapter$AnswerViewHolder_ViewBinding<T extends PollQuestionView.AnswerAdapter.AnswerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PollQuestionView$AnswerAdapter$AnswerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.pollAnswerText, "field 'text'", TextView.class);
    target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
    // The container is looked up by the id polltemContainer, the same id the holder's own
    // annotation uses.
    target.itemContainer = Utils.findRequiredView(source, R.id.polltemContainer, "field 'itemContainer'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.top_line = null;
    target.itemContainer = null;

    this.target = null;
  }

}
