/*
 * Callback for the SMS code check in VerifyController. When the check succeeds, it adds a
 * SetPasswordFragment with the phone number and openType 1 to fragment_container with a fade and
 * shows a success toast. Otherwise it shows the error message in a toast.
 */
package net.drareren.pandago.ui.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.account.SetPasswordFragment;

class SmsVerifyCallback extends AVMobilePhoneVerifyCallback {
    final VerifyController controller;

    SmsVerifyCallback(VerifyController controller) {
        this.controller = controller;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            SetPasswordFragment passwordFragment = new SetPasswordFragment();
            Bundle args = new Bundle();
            args.putString("phone", controller.getPhone());
            // openType 1 is the value that separates this flow from SmsBindCallback, which passes
            // 2 to the same fragment.
            args.putInt("openType", 1);
            passwordFragment.setArguments(args);

            // The context must be a FragmentActivity for getActivity's cast to succeed.
            FragmentTransaction transaction = controller.getActivity()
                    .getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, passwordFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
            Toast.makeText(controller.getContext(), R.string.msg_verify_success, Toast.LENGTH_SHORT).show();
        } else {
            // Concatenating with "" shows a null exception message as the text "null".
            Toast.makeText(controller.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
