package net.drareren.pandago.ui.main.person;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the profile changed on any edit of its text fields.
 */
class ProfileTextWatcher implements TextWatcher {

    final ProfileActivity activity;

    ProfileTextWatcher(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.markChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
