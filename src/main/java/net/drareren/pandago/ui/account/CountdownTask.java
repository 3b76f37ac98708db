/*
 * Runnable that counts down once per second on the static handler of PhoneVerifyFragment. It shows
 * the seconds left on the disabled verify button and re-enables the button once the count reaches
 * zero. Each run reposts itself with a one second delay until then.
 */
package net.drareren.pandago.ui.account;

import net.drareren.pandago.R;

class CountdownTask implements Runnable {
    final SmsCodeCallback callback;

    private int remainingSeconds;

    CountdownTask(SmsCodeCallback callback) {
        this.callback = callback;
        remainingSeconds = 60;
    }

    @Override
    public void run() {
        // Stops early when the phone is verified or the fragment is detached; nulling the static
        // handler makes the next successful SMS request create a fresh one.
        if (callback.fragment.phoneVerified || !callback.fragment.isAdded()) {
            // if verified, or fragment no longer active, stop running
            PhoneVerifyFragment.sharedHandler.removeCallbacks(this);
            PhoneVerifyFragment.sharedHandler = null;
            return;
        }
        // Starting at 60, the first run shows 59 and the sixtieth shows 0; the run after that
        // takes the else branch.
        if (remainingSeconds > 0) {
            remainingSeconds--;
            callback.fragment.controller.setButtonState(false, remainingSeconds + " " + callback.fragment.delaySuffix);
            PhoneVerifyFragment.sharedHandler.postDelayed(this, 1000);
        } else {
            // allow request for sms code after 60s
            callback.fragment.controller.setButtonState(true, callback.fragment.getString(R.string.btn_confirm_code));
        }
    }
}
