/*
 * Retrofit callback for the phone check. It reports through ToggleListener whether verification
 * may continue, and it calls onStateChanged exactly once on each path. Body status 200 means the
 * phone is already registered, so it shows a toast and passes false. Status 403 with error 1003
 * passes true. Any other response shows a toast built from the HTTP status and passes false, and a
 * transport failure also passes false.
 */
package net.drareren.pandago.ui.controller;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.ToggleListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhoneCheckCallback implements Callback {
    final ToggleListener callback;
    final VerifyController controller;

    PhoneCheckCallback(VerifyController controller, ToggleListener callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void handleVerifyResult(BaseResponse<ResponseResult> baseResponse, Response response) {
        if (baseResponse.status == 200) {
            Toast.makeText(controller.getContext(), R.string.msg_phone_exist, Toast.LENGTH_SHORT)
                    .show();
            callback.onStateChanged(false);
        } else if (baseResponse.status == 403
                && baseResponse.data.getError() == 1003) {
            // This branch needs body status 403 and error 1003 in data. data is read only when the
            // status is 403, so it must not be null in that case.
            callback.onStateChanged(true);
        } else {
            // The message comes from the HTTP status of the raw response, not from the status
            // field of the body.
            Toast.makeText(controller.getContext(), NetUtils.httpStatusMessage(response.getStatus()),
                    Toast.LENGTH_SHORT).show();
            callback.onStateChanged(false);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        callback.onStateChanged(false);
    }

    @Override
    public void success(Object o, Response response) {
        handleVerifyResult((BaseResponse<ResponseResult>) o, response);
    }
}
