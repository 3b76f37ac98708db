/*
 * Handles the reply to closing an order. A 200 response shows a refund notice, hides the action
 * button, sets orderState to 0 and refreshes with false, while other statuses show the HTTP error.
 * The fragment's dialog is dismissed on every outcome, network failure included.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;
import android.widget.Toast;

import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderClosedCallback implements Callback<BaseResponse> {

    final OrderDetailFragment fragment;

    OrderClosedCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleOrderClosedResponse(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.dismissDialog();
    }

    public void handleOrderClosedResponse(BaseResponse baseResponse, Response response) {
        if (baseResponse.status == 200) {
            Toast.makeText(fragment.getAppContext(), "订单已关闭，请联系客服进行退款", Toast.LENGTH_SHORT).show();
            fragment.actionBtn.setVisibility(View.GONE);
            // State 0 falls to the default branch of OrderActionClickListener, so the order no
            // longer reacts to action clicks.
            fragment.orderState = 0;
            fragment.refreshAfterChange(false);
        } else {
            NetUtils.showHttpResponseError(response);
        }
        fragment.dismissDialog();
    }
}
