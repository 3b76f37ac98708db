/*
 * Keeps AuthFragment.isStudentMode in step with the auth type radio group.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.RadioGroup;

import net.drareren.pandago.R;

class AuthTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final AuthFragment fragment;

    AuthTypeChangeListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the student button sets the flag to false, including -1 when the group
        // is cleared.
        fragment.isStudentMode = checkedId == R.id.auth_type_student;
    }
}
