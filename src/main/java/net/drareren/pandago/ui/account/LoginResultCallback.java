/*
 * Receives the answer to a login started by LoginActivity. It always dismisses the loading dialog,
 * and on HTTP 200 it reports RESULT_OK and closes the activity. Other statuses are split by the
 * error code in the response body: 1002 shows the wrong name or password message, and any other
 * code is shown as an unknown user and moves focus back to the user id field.
 */
package net.drareren.pandago.ui.account;

import android.app.Activity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.net.HttpURLConnection;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.widget.LoginResponseCallback;

class LoginResultCallback implements LoginResponseCallback {
    final LoginActivity activity;
    final MaterialDialog dialog;

    LoginResultCallback(LoginActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLoginResponse(BaseResponse<Login> r) {
        dialog.dismiss();
        // A null response only closes the dialog, with no message.
        if (r != null) {
            if (r.status == HttpURLConnection.HTTP_OK) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                if (r.data.getError() == 1002) {
                    Toast.makeText(activity.context, R.string.msg_wrong_name_pwd, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(activity.context, R.string.msg_no_user, Toast.LENGTH_SHORT)
                            .show();
                    activity.userIdInput.requestFocus();
                }
            }
        }
    }
}
