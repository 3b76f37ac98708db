/*
 * Opens OrderDetailActivity for the order held by the controller, passing the order's id as the
 * "id" extra.
 */
package net.drareren.pandago.ui.controller;

import android.content.Intent;
import android.view.View;

import net.drareren.pandago.ui.main.person.OrderDetailActivity;

class QuickOrderClickListener implements View.OnClickListener {
    final QuickOrderController controller;

    QuickOrderClickListener(QuickOrderController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(controller.getContext(), OrderDetailActivity.class);
        // When the controller has no order, the activity starts without an "id" extra.
        if (null != controller.order) {
            intent.putExtra("id", controller.order.getOrderId());
        }
        controller.getContext().startActivity(intent);
    }
}
