/*
 * Handles the server's answer to a take-order request started by TakeOrderDialogCallback. The
 * progress dialog is dismissed on every path. A 200 status, or error 1011 (shown with
 * msg_take_order_failed_already), marks the order at the dialog's position as applied. Other
 * statuses show the HTTP error. The row is found through dialogCallback.position, so that index
 * must still point to the same order when the response arrives.
 */
package net.drareren.pandago.ui.main.home;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TakeOrderCallback implements Callback {
    final TakeOrderDialogCallback dialogCallback;

    TakeOrderCallback(TakeOrderDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public void handleResponse(BaseResponse<ResponseResult> responseData, Response response) {
        // Dismissing before checking the status ensures the progress dialog closes whatever the
        // outcome.
        dialogCallback.fragment.dismissDialog();
        if (responseData.status == 200) {
            Toast.makeText(dialogCallback.fragment.getAppContext(), R.string.msg_take_order_success, Toast.LENGTH_SHORT).show();
            dialogCallback.fragment.orderItems.get(dialogCallback.position).orderInfo.setIsApplied(true);
        } else if (responseData.data.getError() == 1011) {
            Toast.makeText(dialogCallback.fragment.getAppContext(), R.string.msg_take_order_failed_already, Toast.LENGTH_SHORT).show();
            // Error 1011 still marks the order as applied, with a different message from the
            // success path.
            dialogCallback.fragment.orderItems.get(dialogCallback.position).orderInfo.setIsApplied(true);
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        // A network failure also closes the dialog, after showing the error.
        dialogCallback.fragment.dismissDialog();
    }

    @Override
    public void success(Object o, Response response) {
        // The raw Callback hands over an Object, which is cast to the result response type.
        handleResponse((BaseResponse<ResponseResult>) o, response);
    }
}
