/*
 * A VerifyController that checks the phone number locally against a pattern instead of asking the
 * server. Once the inputs pass validation, it checks the SMS code with AVOSCloud and handles the
 * result in SmsBindCallback.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;

import net.drareren.pandago.R;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.widget.ToggleListener;

public class SmsVerifyController extends VerifyController {

    public SmsVerifyController(View container) {
        super(container);
    }

    @Override
    public void setVerifyListener(ToggleListener listener) {
        // Missing text or a number that fails the pattern shows a toast and passes false. A
        // matching number passes true.
        if (mPhoneText.getText() == null
                || !FormatUtils.matchesPattern(mPhoneText.getText().toString())) {
            Toast.makeText(getContext(), R.string.msg_invalid_phone_number,
                    Toast.LENGTH_SHORT).show();
            listener.onStateChanged(false);
        } else {
            listener.onStateChanged(true);
        }
    }

    @Override
    public boolean isCodeValid() {

        // When validateInputs fails, this returns false and no request is sent.
        if (!validateInputs()) {
            return false;
        }

        AVOSCloud.verifySMSCodeInBackground(mVerifyCodeText.getText().toString(), getPhone(),
                new SmsBindCallback(this));
        // true only means the request was sent. Whether the code is correct arrives later in
        // SmsBindCallback.
        return true;
    }

}
