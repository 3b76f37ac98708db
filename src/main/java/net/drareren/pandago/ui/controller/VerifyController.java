/*
 * Serves as the phone-verification view of the registration screen. It binds the phone and code
 * boxes and the verify and next buttons, and gives one caller-supplied click listener to both
 * buttons. Checks run in two steps. setVerifyListener tests the phone format and then asks the
 * user service about the number, reporting through the ToggleListener via PhoneCheckCallback.
 * isCodeValid tests both inputs and sends the code and phone for SMS verification, and the answer
 * goes to SmsVerifyCallback.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVOSCloud;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.account.PhoneVerifyView;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.ToggleListener;

public class VerifyController extends BaseController implements PhoneVerifyView {

    @Bind(R.id.register_phone)
    EditText mPhoneText;

    @Bind(R.id.register_verify_code)
    EditText mVerifyCodeText;

    @Bind(R.id.register_verify_btn)
    Button mVerifyBtn;

    @Bind(R.id.register_next_btn)
    Button mNextBtn;

    public VerifyController(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // One watcher is shared by both boxes, so typing in either box reaches the same handler.
        VerifyInputWatcher inputWatcher = new VerifyInputWatcher(this);
        mVerifyCodeText.addTextChangedListener(inputWatcher);
        mPhoneText.addTextChangedListener(inputWatcher);
    }

    @Override
    public void setButtonClickListener(View.OnClickListener listener) {
        mNextBtn.setOnClickListener(listener);
        mVerifyBtn.setOnClickListener(listener);
    }

    @Override
    public void setVerifyListener(ToggleListener listener) {
        // An invalid number is rejected at once: a toast is shown, the listener is told false, and
        // no request is sent.
        if (mPhoneText.getText() == null || !FormatUtils.matchesPattern(mPhoneText.getText().toString())) {
            Toast.makeText(getContext(), R.string.msg_invalid_phone_number, Toast.LENGTH_SHORT).show();
            listener.onStateChanged(false);
            return;
        }
        NetUtils.createUserService().getUserId(mPhoneText.getText().toString(),
                new PhoneCheckCallback(this, listener));
    }

    @Override
    public void setButtonState(boolean enabled, String text) {
        if (mVerifyBtn != null) {
            // The guard is needed because the buttons are null after onDestroy unbinds them.
            mVerifyBtn.setEnabled(enabled);
            mVerifyBtn.setText(text);
        }
    }

    @Override
    public boolean isCodeValid() {
        if (!validateInputs()) return false;
        // The return value only means the request was sent; whether the code is correct arrives
        // later in SmsVerifyCallback.
        AVOSCloud.verifySMSCodeInBackground(mVerifyCodeText.getText().toString(), getPhone(), new SmsVerifyCallback(this));
        return true;
    }

    @Override
    public String getPhone() {
        // Returns an empty string rather than null when the box has no text.
        return mPhoneText.getText() == null ? "" : mPhoneText.getText().toString();
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
    }

    public boolean validateInputs() {
        String phone = mPhoneText.getText().toString();
        String code = mVerifyCodeText.getText().toString();
        // Only the first problem is toasted: with a blank phone and a blank code, only the
        // invalid-number message appears.
        if (FormatUtils.isBlank(phone)
                || !FormatUtils.matchesPattern(phone)) {
            Toast.makeText(getContext(),
                    R.string.msg_invalid_phone_number, Toast.LENGTH_SHORT).show();
        } else if (FormatUtils.isBlank(code)) {
            Toast.makeText(getContext(),
                    R.string.msg_verify_code_required, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }
}
