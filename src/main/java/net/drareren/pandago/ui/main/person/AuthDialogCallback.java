/*
 * Keeps the AuthFragment given at construction and, when the dialog's positive button is pressed,
 * tells that fragment to submit its authentication details.
 */
package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button handler for AuthFragment; it calls submitAuthInfo.
 */
class AuthDialogCallback extends MaterialDialog.ButtonCallback
{

    final AuthFragment fragment;

    AuthDialogCallback(AuthFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        fragment.submitAuthInfo();
    }

}
