/*
 * Reacts to the verify toggle that PhoneVerifyFragment installs. Switching on sends an SMS code
 * request for the current phone number, and switching off puts the button back to its enabled
 * confirm label.
 */
package net.drareren.pandago.ui.account;

import net.drareren.pandago.R;
import net.drareren.pandago.widget.ToggleListener;

class PhoneVerifyCallback implements ToggleListener {
    final PhoneVerifyFragment fragment;

    PhoneVerifyCallback(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean on) {
        if (on) {
            // request code through sms
            fragment.requestSmsCode();
        } else {
            // re-enable the button
            fragment.controller.setButtonState(true, fragment.getString(R.string.btn_confirm_code));
        }
    }
}
