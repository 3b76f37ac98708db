/*
 * Completion callback for the SMS code request that PhoneVerifyFragment makes. On success it
 * creates the shared handler if needed, shows 60 seconds on the disabled button and schedules the
 * first CountdownTask tick one second later. On failure it shows the error and re-enables the
 * button.
 */
package net.drareren.pandago.ui.account;

import android.os.Handler;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;

import net.drareren.pandago.R;
import net.drareren.pandago.util.NetUtils;

class SmsCodeCallback extends RequestMobileCodeCallback {
    final PhoneVerifyFragment fragment;

    SmsCodeCallback(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            // The handler is null on the first request and after CountdownTask has cleared it.
            if (PhoneVerifyFragment.sharedHandler == null) {
                PhoneVerifyFragment.sharedHandler = new Handler();
            }

            // count down before another code can be requested
            fragment.delaySuffix = fragment.getString(R.string.btn_verify_delay);
            fragment.controller.setButtonState(false, 60 + " " + fragment.delaySuffix);
            PhoneVerifyFragment.sharedHandler.postDelayed(new CountdownTask(this), 1000);
        } else {
            NetUtils.showAvError(e);
            fragment.controller.setButtonState(true, fragment.getString(R.string.btn_confirm_code));
        }
    }
}
