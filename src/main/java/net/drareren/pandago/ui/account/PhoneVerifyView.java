/*
 * Contract through which PhoneVerifyFragment drives its phone verification view, whichever of
 * VerifyController or SmsVerifyController it creates.
 */
package net.drareren.pandago.ui.account;

import android.view.View;

import net.drareren.pandago.widget.ToggleListener;

public interface PhoneVerifyView {

    void setButtonClickListener(View.OnClickListener mOnClickListener);

    String getPhone();

    void setVerifyListener(ToggleListener listener);

    void setButtonState(boolean enabled, String text);

    boolean isCodeValid();

}
