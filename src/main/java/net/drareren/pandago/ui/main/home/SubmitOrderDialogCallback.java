/*
 * Positive-button handler of the order dialog in the detail screen. It starts SubmitOrderActivity
 * for result with request code 18, as the list dialog does, with the screen's activity field as
 * "data" and its id as "id".
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class SubmitOrderDialogCallback extends MaterialDialog.ButtonCallback {

    final PlazaDetailActivity activity;

    SubmitOrderDialogCallback(PlazaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent submit = new Intent(activity, SubmitOrderActivity.class);
        submit.putExtra("data", activity.activity);
        submit.putExtra("id", activity.activity.getActivityId());
        activity.startActivityForResult(submit, 18);
    }

}
