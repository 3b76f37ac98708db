/*
 * Positive-button handler of the order dialog in the plaza list. It opens SubmitOrderActivity with
 * the chosen item under "data" and its id under "id", and asks for a result with request code 18.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.network.model.Activities.Activity;

class PlazaOrderDialogCallback extends MaterialDialog.ButtonCallback {

    final PlazaListFragment fragment;
    private Activity item;

    public PlazaOrderDialogCallback(PlazaListFragment fragment, Activity item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // getAppContext() must return an Activity, because the same value is cast to
        // android.app.Activity below to start for result.
        Intent submit = new Intent(fragment.getAppContext(), SubmitOrderActivity.class);
        submit.putExtra("data", item);
        submit.putExtra("id", item.getActivityId());
        ((android.app.Activity) fragment.getAppContext()).startActivityForResult(submit, 18);
    }

}
