/*
 * Handles the reply to rating an order, dismissing the fragment's dialog first on any reply and on
 * network failure. A 200 response pushes a "confirm" message to the order's helper, sets
 * orderState to 1, refreshes with true and shows a success toast. Other statuses show the HTTP
 * error.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RateOrderCallback implements Callback<BaseResponse> {

    final RateDialogCallback dialogCallback;

    RateOrderCallback(RateDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleRateResponse(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        dialogCallback.fragment.dismissDialog();
    }

    public void handleRateResponse(BaseResponse baseResponse, Response response) {
        dialogCallback.fragment.dismissDialog();
        if (baseResponse.status == 200) {

            MessageUtils.pushOrderToUser(dialogCallback.fragment.orderInfo.getHelperId(),
                    dialogCallback.fragment.orderInfo.getOrderId() + "", "confirm");
            // State 1 falls to the default branch of OrderActionClickListener, so the action
            // button stops reacting once the order is rated.
            dialogCallback.fragment.orderState = 1;
            dialogCallback.fragment.refreshAfterChange(true);
            Toast.makeText(dialogCallback.fragment.getAppContext(), R.string.msg_rate_success, Toast.LENGTH_SHORT).show();
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }
}
