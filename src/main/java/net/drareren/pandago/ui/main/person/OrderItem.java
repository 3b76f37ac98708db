/*
 * Pairs one order with a row type: OrdersCallback uses -1 for a date header and 0 for an order
 * row.
 */
package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.network.model.Orders;

class OrderItem {

    final PersonOrderFragment fragment;
    public int viewType;
    public Orders.OrderInfo info;

    public OrderItem(PersonOrderFragment fragment, int viewType, Orders.OrderInfo info) {
        this.fragment = fragment;
        this.viewType = viewType;
        this.info = info;
    }

}
