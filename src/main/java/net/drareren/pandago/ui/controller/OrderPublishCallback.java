/*
 * Retrofit callback for publishing an order. A body status of 200 shows a success toast and hands
 * the order to RecorderController.onOrderPublished. Any other body status, or a transport failure,
 * is reported through NetUtils.
 */
package net.drareren.pandago.ui.controller;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderPublishCallback implements Callback {
    final RecorderController controller;

    OrderPublishCallback(RecorderController controller) {
        this.controller = controller;
    }

    public void handleOrderResponse(BaseResponse<Orders.Order> baseResponse, Response response) {
        // The check reads the status field of the parsed body, not the HTTP code. A non-200 body
        // passes the raw Response to the error display.
        if (baseResponse.status == 200) {
            Toast.makeText(controller.getContext(), R.string.msg_order_publish, Toast.LENGTH_SHORT)
                    .show();
            controller.onOrderPublished(baseResponse.data);
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
    }

    @Override
    public void success(Object o, Response response) {
        // Unchecked cast: the converted body must be a BaseResponse, or this throws
        // ClassCastException.
        handleOrderResponse((BaseResponse<Orders.Order>) o, response);
    }
}
