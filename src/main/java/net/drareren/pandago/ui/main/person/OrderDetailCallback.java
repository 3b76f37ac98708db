/*
 * Loads one order. A 200 response is converted by buildOrderInfo and bound to the fragment, and
 * then the order's applicants are requested, so ApplicantsCallback runs only after the order
 * itself has loaded. Errors are only shown; no refresh is stopped here.
 */
package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderDetailCallback implements Callback<BaseResponse<Orders.Order>> {

    final OrderDetailFragment fragment;

    OrderDetailCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse<Orders.Order> orderBaseResponse, Response response) {
        handleOrderResponse(orderBaseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
    }

    public void handleOrderResponse(BaseResponse<Orders.Order> orderBaseResponse, Response response) {
        if (orderBaseResponse.status == 200) {
            fragment.bindOrder(AppUtils.buildOrderInfo(orderBaseResponse.data.getOrderData()));
            // This runs after bindOrder, so the applicants request uses whatever orderInfo the
            // fragment holds once the new order is bound.
            NetUtils.createOrderService().getApplicants(fragment.orderInfo.getOrderId(), new ApplicantsCallback(fragment));
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }
}
