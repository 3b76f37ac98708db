package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Save starts the upload and keeps the screen open, so its OK result still reaches PersonFragment
 * and an empty nickname keeps the edits; discard closes the activity.
 */
class ProfileLeaveDialogCallback extends MaterialDialog.ButtonCallback {

    final ProfileActivity activity;

    ProfileLeaveDialogCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        activity.saveProfile();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        activity.finish();
    }
}
