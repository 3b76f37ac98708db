/*
 * Turns the order history reply into PersonOrderFragment.items, a flat list in which each run of
 * orders with the same date follows a header item. It then asks the fragment to reload. Failures
 * and empty histories only stop the refresh.
 */
package net.drareren.pandago.ui.main.person;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrdersCallback implements Callback {

    final PersonOrderFragment fragment;

    OrdersCallback(PersonOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void handleOrders(BaseResponse<Orders> baseResponse, Response response) {
        if (baseResponse.status == 200) {
            List<Orders.OrderData> orderList = baseResponse.data.getHistoryList();
            // An empty or missing history returns before the clear below, so the items already
            // loaded stay in place.
            if (orderList == null || orderList.isEmpty()) {
                fragment.stopRefresh();
                return;
            }

            if (fragment.items == null) fragment.items = new ArrayList<>();
            else fragment.items.clear();

            // Each order is compared only with the previous header and nothing is sorted. Dates A,
            // A, B, A give header A, two orders, header B, one order, header A, one order.
            OrderItem lastHeader = null;

            for (Orders.OrderData orderData : orderList) {
                Orders.OrderInfo info = AppUtils.buildOrderInfo(orderData);

                try {
                    Date date = FormatUtils.parseDefaultDate(info.getDate());
                    if (lastHeader == null || FormatUtils.parseDefaultDate(lastHeader.info.getDate())
                            .compareTo(date) != 0) {
                        // The header reuses the info of the first order with that date, so its
                        // date comes from that order.
                        lastHeader = new OrderItem(fragment, -1, info); // add header
                        fragment.items.add(lastHeader);
                    }

                    fragment.items.add(new OrderItem(fragment, 0, info));
                } catch (ParseException e) {
                    // An order whose date cannot be parsed is logged and left out, along with any
                    // header it would have started.
                    e.printStackTrace();
                }
            }
            fragment.forceLoad();
        } else {
            NetUtils.showHttpResponseError(response);
            fragment.stopRefresh();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.stopRefresh();
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleOrders((BaseResponse<Orders>) baseResponse, response);
    }
}
