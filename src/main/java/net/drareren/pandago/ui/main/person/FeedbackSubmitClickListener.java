/*
 * Forwards the feedback submit button's click to the activity's onSubmitFeedback; the ButterKnife
 * debouncing base drops clicks that arrive right after one it has just handled, so a double tap
 * submits once.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedbackSubmitClickListener extends DebouncingOnClickListener {

    final FeedbackActivity$$ViewBinder binder;
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity$$ViewBinder binder, FeedbackActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSubmitFeedback(view);
    }
}
