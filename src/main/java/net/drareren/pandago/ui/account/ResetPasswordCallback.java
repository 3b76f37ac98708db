/*
 * Retrofit callback for the reset password request of SetPasswordFragment. On HTTP 200 it shows a
 * success toast and finishes the host activity with RESULT_OK; otherwise NetUtils reports the HTTP
 * response as an error. Both paths and a transport failure close the loading dialog.
 */
package net.drareren.pandago.ui.account;

import android.app.Activity;
import android.widget.Toast;

import java.net.HttpURLConnection;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ResetPasswordCallback implements Callback {
    final SetPasswordFragment fragment;

    ResetPasswordCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onResetResponse(BaseResponse<ResponseResult> data, Response resp) {
        if (data.status == HttpURLConnection.HTTP_OK) {
            Toast.makeText(fragment.getAppContext(), R.string.msg_reset_success, Toast.LENGTH_SHORT)
                    .show();
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        } else {
            NetUtils.showHttpResponseError(resp);
        }
        // Unlike in RegisterCallback, the dialog is closed on success too, since no follow-up
        // request keeps it open.
        fragment.dismissDialog();
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.dismissDialog();
    }

    @Override
    public void success(Object o, Response response) {
        onResetResponse((BaseResponse<ResponseResult>) o, response);
    }
}
