/*
 * One row of the orders list: a row with viewType 0 holds an order, and a row with viewType 2 has
 * null orderInfo and serves as the separator OrdersCallback places around orders.
 */
package net.drareren.pandago.ui.main.home;

import net.drareren.pandago.network.model.Orders;

class OrderListItem {
    final OrdersFragment fragment;
    public Orders.OrderInfo orderInfo;
    public int viewType;

    public OrderListItem(OrdersFragment fragment, Orders.OrderInfo orderInfo, int viewType) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
        this.viewType = viewType;
    }
}
