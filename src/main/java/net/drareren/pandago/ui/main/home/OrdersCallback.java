/*
 * Turns an order-list response into OrdersFragment's orderItems. The list is kept in the form [2,
 * order, 2, order, 2], with a viewType-2 row at the start and after each order. A loadType of 1
 * appends a page and any other value rebuilds the list. A first page, whether the list was empty
 * or held cached rows, also replaces the stored order cache. An empty load-more page ends paging,
 * and errors show a message and stop refreshing.
 */
package net.drareren.pandago.ui.main.home;

import java.util.Iterator;
import java.util.List;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrdersCallback implements Callback {
    final OrdersFragment fragment;
    final int loadType;

    OrdersCallback(OrdersFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    public void handleResponse(BaseResponse<Orders> responseData, Response response) {
        if (responseData.status == 200) {
            List<Orders.Order> orderDatas = responseData.data.getOrderList();
            if (orderDatas != null && !orderDatas.isEmpty()) {
                // A first page (the list was empty or held cached rows) drops the cached rows and
                // is stored as the new cache.
                if (fragment.fromCache || fragment.orderItems.isEmpty()) {
                    fragment.orderItems.clear();
                    NetUtils.cacheOrders(orderDatas);
                }
                if (loadType == 1) {
                    // A list cleared just above needs its leading viewType-2 row before any orders
                    // go in.
                    if (fragment.orderItems.isEmpty()) {
                        fragment.orderItems.add(new OrderListItem(fragment, null, 2));
                    }
                    // Only the first order of the page is checked for duplicates, and only when
                    // orders are already present, since a size of 1 means just the leading row.
                    int index = -1;
                    for (Iterator<Orders.Order> iterator = orderDatas.iterator(); iterator.hasNext(); ) {
                        ++index;
                        Orders.OrderInfo orderInfo = AppUtils.buildOrderInfo(iterator.next());
                        if (index == 0 && fragment.orderItems.size() > 1) {
                            boolean breakLoop = false;
                            // The search stops before the trailing viewType-2 row. For [2, A, 2,
                            // B, 2], the size is 5, so i runs from 1 to 3 and checks A at 1, the
                            // separator at 2 and B at 3.
                            int size = fragment.orderItems.size() - 1;
                            for (int i = 1; i < size; i++) {
                                if (fragment.orderItems.get(i).viewType == 0 &&
                                        fragment.orderItems.get(i).orderInfo.getOrderId() == orderInfo.getOrderId()) {
                                    // The duplicate is removed from the page itself. If that
                                    // leaves the page empty, nothing new arrived, so paging ends.
                                    iterator.remove();
                                    if (orderDatas.size() == 0) {
                                        fragment.setLastPageLoaded(true);
                                        fragment.stopRefresh();
                                        return;
                                    }
                                    breakLoop = true;
                                    break;
                                }
                            }
                            if (breakLoop) {
                                // The duplicate is skipped, and the remaining orders of the page
                                // are appended normally.
                                continue;
                            }
                        }

                        // Each order is followed by its own viewType-2 row, which keeps the
                        // alternating layout.
                        fragment.orderItems.add(new OrderListItem(fragment, orderInfo, 0));
                        fragment.orderItems.add(new OrderListItem(fragment, null, 2));
                    }
                } else {
                    // A refresh rebuilds the list from scratch, starting with the leading
                    // viewType-2 row.
                    fragment.orderItems.clear();
                    fragment.orderItems.add(new OrderListItem(fragment, null, 2));

                    int size = orderDatas.size();
                    for (int i = 0; i < size; i++) {
                        Orders.OrderInfo orderInfo = AppUtils.buildOrderInfo(orderDatas.get(i));
                        fragment.orderItems.add(new OrderListItem(fragment, orderInfo, 0));
                        fragment.orderItems.add(new OrderListItem(fragment, null, 2));
                    }

                    // A refreshed first page clears the last-page flag so that load-more can run
                    // again.
                    if (fragment.isLastPageLoaded()) {
                        fragment.setLastPageLoaded(false);
                    }
                }

                fragment.forceLoad();
            } else {
                // An empty load-more page only marks the end. An empty refresh empties both the
                // list and the stored cache, then redraws.
                if (loadType == 1) {
                    fragment.setLastPageLoaded(true);
                    fragment.stopRefresh();
                } else {
                    fragment.orderItems.clear();
                    NetUtils.cacheOrders(null);
                    fragment.forceLoad();
                }
            }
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
    public void success(Object o, Response response) {
        // The raw Callback hands over an Object, which is cast to the orders response type.
        handleResponse((BaseResponse<Orders>) o, response);
    }
}
