package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.AppUtils;

/**
 * Both callbacks finish the host activity. onPositive first stores isActiveHelper = true, and
 * PushEnableResultHandler reports any failure.
 */
class AuthPushDialogCallback extends MaterialDialog.ButtonCallback {

    final AuthFragment fragment;

    AuthPushDialogCallback(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        AppUtils.saveInstallationField("isActiveHelper", true,
                new PushEnableResultHandler(this));
        fragment.getActivity().finish();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        fragment.getActivity().finish();
    }

}
