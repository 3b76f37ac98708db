/*
 * Binds the feedback editor field and hooks the submit button's clicks to a
 * FeedbackSubmitClickListener holding this binder and the activity.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_message, "field 'mMessageEditor'");
    target.mMessageEditor = finder.castView(view, R.id.feedback_message, "field 'mMessageEditor'");
    view = finder.findRequiredView(source, R.id.feedback_submit_btn, "method 'onSubmitFeedback'");
    view.setOnClickListener(
      new FeedbackSubmitClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    // Only the editor field is cleared; the click listener set in bind stays on the button.
    target.mMessageEditor = null;
  }
}
