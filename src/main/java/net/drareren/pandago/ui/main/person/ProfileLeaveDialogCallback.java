package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Both callbacks close the activity; b calls saveProfile before finishing.
 */
class ProfileLeaveDialogCallback extends MaterialDialog.ButtonCallback {

    final ProfileActivity activity;

    ProfileLeaveDialogCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(MaterialDialog dialog) {
        activity.saveProfile();
        activity.finish();
    }

    @Override
    public void c(MaterialDialog dialog) {
        activity.finish();
    }
}
