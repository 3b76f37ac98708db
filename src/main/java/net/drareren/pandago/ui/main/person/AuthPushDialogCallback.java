package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.AppUtils;

/**
 * Both callbacks finish the host activity. b first stores isActiveHelper = true, and
 * PushEnableResultHandler reports any failure.
 */
class AuthPushDialogCallback extends MaterialDialog.ButtonCallback {

    final AuthFragment fragment;

    AuthPushDialogCallback(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(MaterialDialog dialog) {
        AppUtils.saveInstallationField("isActiveHelper", true,
                new PushEnableResultHandler(this));
        fragment.c().finish();
    }

    @Override
    public void c(MaterialDialog dialog) {
        fragment.c().finish();
    }

}
