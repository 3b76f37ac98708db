/*
 * Opens the profile screen from the set-up-profile prompt with request code 16; an OK result makes
 * PersonFragment refresh the account header. The negative button is not overridden here.
 */
package net.drareren.pandago.ui.main.person;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

class ProfileEditDialogCallback extends MaterialDialog.ButtonCallback {

    final PersonFragment fragment;

    ProfileEditDialogCallback(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        Intent profileIntent = new Intent(fragment.getAppContext(), ProfileActivity.class);
        fragment.startActivityForResult(profileIntent, 16);
    }

}
