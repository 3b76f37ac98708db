/*
 * Keeps the Next button enabled only while the verify code field and the phone field both hold
 * text.
 */
package net.drareren.pandago.ui.controller;

import android.text.Editable;

import net.drareren.pandago.widget.SimpleTextWatcher;

class VerifyInputWatcher extends SimpleTextWatcher {
    /**
     * Starts as false, matching a Next button that has not been enabled yet, so the first time
     * both fields have text the button is enabled.
     */
    private boolean nextEnabled = false;
    final VerifyController controller;

    VerifyInputWatcher(VerifyController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Next is enabled only when both the code field and the phone field are non-empty.
        boolean shouldEnableNext = controller.mVerifyCodeText.getText().length() > 0
                && controller.mPhoneText.getText().length() > 0;
        // setEnabled runs only when the result changes, not on every edit.
        if (shouldEnableNext != nextEnabled) {
            controller.mNextBtn.setEnabled(shouldEnableNext);
            nextEnabled = shouldEnableNext;
        }
    }
}
