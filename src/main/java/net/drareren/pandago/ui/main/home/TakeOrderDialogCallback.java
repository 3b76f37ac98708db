/*
 * Positive-button handler of the take-order dialog. It reads the promised minutes from the
 * promise_time field of the dialog's custom view and asks for input when the field is empty.
 * Otherwise it shows the fragment's progress dialog and sends takeOrder for the order at position
 * with the current user id. TakeOrderCallback later closes that dialog and marks the row.
 */
package net.drareren.pandago.ui.main.home;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.R;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.NetUtils;

class TakeOrderDialogCallback extends MaterialDialog.ButtonCallback {
    final OrdersFragment fragment;
    /**
     * Index into fragment.orderItems. It must point at a viewType 0 row, because separator rows
     * have null orderInfo.
     */
    int position;

    public TakeOrderDialogCallback(OrdersFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        EditText promiseTimeEt = ButterKnife.findById(dialog.getCustomView(), R.id.promise_time);
        if (TextUtils.isEmpty(promiseTimeEt.getText())) {
            Toast.makeText(fragment.getAppContext(), R.string.msg_take_order_promise_time_input, Toast.LENGTH_SHORT).show();
        } else {
            // If the fragment is no longer attached, no request is sent and no progress dialog is
            // shown.
            if (fragment.isAdded()) {
                fragment.getDialog().show();
                int minutes = Integer.parseInt(promiseTimeEt.getText().toString());
                int orderId = fragment.orderItems.get(position).orderInfo.getOrderId();
                NetUtils.createOrderService().takeOrder(orderId, AvatarUtils.getUserId(), minutes, new TakeOrderCallback(this));
            }
        }
    }
}
