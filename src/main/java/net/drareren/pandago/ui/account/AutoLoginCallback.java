/*
 * Finishes registration by handling the automatic login that follows it. It closes the progress
 * dialog of the SetPasswordFragment first. On an HTTP 200 status it shows a success toast, reports
 * RESULT_OK and finishes the host activity. Any other status shows the message from the response
 * body instead.
 */
package net.drareren.pandago.ui.account;

import android.app.Activity;
import android.widget.Toast;

import java.net.HttpURLConnection;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.widget.LoginResponseCallback;

class AutoLoginCallback implements LoginResponseCallback {
    final SetPasswordFragment fragment;

    AutoLoginCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginResponse(BaseResponse<Login> resp) {
        // The dialog is closed before anything else, so it goes away on every outcome, including a
        // null response, which ends here with no message.
        fragment.dismissDialog();
        if (resp != null) {
            if (resp.status == HttpURLConnection.HTTP_OK) {
                Toast.makeText(fragment.getAppContext(), R.string.msg_register_success,
                        Toast.LENGTH_SHORT)
                        .show();
                // RESULT_OK tells a caller that started this activity for a result, as
                // LoginActivity does for registration, that the user is now logged in.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else {
                Toast.makeText(fragment.appContext, resp.data.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
