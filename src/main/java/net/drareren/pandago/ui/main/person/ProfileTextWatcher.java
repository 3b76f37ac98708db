package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.widget.SimpleTextWatcher;

/**
 * Marks the profile changed on any edit of its text fields.
 */
class ProfileTextWatcher extends SimpleTextWatcher {

    final ProfileActivity activity;

    ProfileTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.markChanged();
    }
}
