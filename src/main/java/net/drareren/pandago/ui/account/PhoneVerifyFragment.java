/*
 * First step of registration and password reset: the user enters a phone number and asks for an
 * SMS code. openType from the arguments picks the view controller, 1 for VerifyController and any
 * other value for SmsVerifyController, both driven through PhoneVerifyView. A click on the verify
 * button disables it and installs PhoneVerifyCallback, whose toggle starts the SMS request.
 * SmsCodeCallback and CountdownTask then run the button's countdown through the static
 * sharedHandler.
 */
package net.drareren.pandago.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVOSCloud;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.ui.controller.SmsVerifyController;
import net.drareren.pandago.ui.controller.VerifyController;

/**
 * 1. Type in phone number, waiting for verifying
 * 2. Then next
 */
public class PhoneVerifyFragment extends BaseFragment implements View.OnClickListener {

    String delaySuffix;
    boolean phoneVerified;
    PhoneVerifyView controller;
    private int openType;

    /**
     * Static so one handler is shared by SmsCodeCallback and CountdownTask; it is null until the
     * first successful SMS request and is set back to null when a countdown stops early.
     */
    static Handler sharedHandler;

    /** request sms code with current phone number */
    final void requestSmsCode() {
        AVOSCloud.requestSMSCodeInBackgroud(controller.getPhone(),
                new SmsCodeCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_phone_verify, container, false);
        if (openType == 1)
            controller = new VerifyController(view);
        else
            controller = new SmsVerifyController(view);
        controller.setButtonClickListener(this);
        return view;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        openType = arguments.getInt("openType", 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_next_btn) {
            // the code is checked in the background: a wrong one leaves the countdown running
            controller.isCodeValid();
        } else if (id == R.id.register_verify_btn) {
            // start verify sms code
            controller.setButtonState(false, getString(R.string.msg_loading));
            controller.setVerifyListener(new PhoneVerifyCallback(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // avoid leaking memory
        if (controller != null) {
            // Clears the listener so the controller no longer refers to this fragment once its
            // view is gone.
            controller.setButtonClickListener(null);
            if (controller instanceof VerifyController) {
                ((VerifyController) controller).onDestroy();
            } else if (controller instanceof SmsVerifyController) {
                ((SmsVerifyController) controller).onDestroy();
            }
        }
    }
}
