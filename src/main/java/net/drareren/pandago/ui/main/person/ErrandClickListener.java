package net.drareren.pandago.ui.main.person;

import android.view.View;

/**
 * Sends every click to the fragment's showSetHelperDialog, which receives the clicked view.
 */
class ErrandClickListener implements View.OnClickListener {

    final ErrandDetailFragment fragment;

    ErrandClickListener(ErrandDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSetHelperDialog(v);
    }
}
