/*
 * Handles the server reply to an auth submission. On status 200 it stores the submitted user type
 * in App and, outside senior mode, asks whether to enable push; that dialog's callback then closes
 * the screen. Every path dismisses the fragment's dialog.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AuthSubmitCallback implements Callback {

    final AuthFragment fragment;

    AuthSubmitCallback(AuthFragment fragment) {
        this.fragment = fragment;
    }

    public void handleSubmit(BaseResponse baseResponse, Response response) {
        if (baseResponse.status == 200) {
            Toast.makeText(fragment.getAppContext(), R.string.msg_auth_submit, Toast.LENGTH_SHORT)
                    .show();
            // uploadType is stored only after the server accepts the submission, so a rejected
            // submission leaves the user type unchanged.
            App.getInstance().setUserType(fragment.uploadType);
            // Senior submissions get only the toast, and the activity is not finished here.
            if (!fragment.isSeniorMode) {
                DialogUtils.confirmDialog(fragment.getAppContext(),
                        R.string.title_auth_enable_push,
                        R.string.title_auth_enable_push_summary)
                        .callback(new AuthPushDialogCallback(fragment))
                        .build().show();
            }
        } else {
            NetUtils.showHttpResponseError(response);
        }
        fragment.dismissDialog();
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.dismissDialog();
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleSubmit((BaseResponse) baseResponse, response);
    }
}
