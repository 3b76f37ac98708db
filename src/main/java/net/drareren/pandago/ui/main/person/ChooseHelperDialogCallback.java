/*
 * Handles the confirm button of the choose-helper dialog: it shows the fragment's dialog and sends
 * setHelper for the fragment's errand and its selected helper, leaving the reply and the dismissal
 * to ChooseHelperCallback.
 */
package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import net.drareren.pandago.util.NetUtils;

class ChooseHelperDialogCallback extends ButtonCallback {

    final ErrandDetailFragment fragment;

    ChooseHelperDialogCallback(ErrandDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        fragment.getDialog().show();
        NetUtils.createOrderService().setHelper(fragment.errandId, fragment.helper.getHelperId(), new ChooseHelperCallback(this));
    }
}
