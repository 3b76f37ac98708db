/*
 * Handles OK in the take-order dialog: it reads the promised time and, when one is entered, sends
 * takeOrder for the fragment's order with the current user's id, leaving the reply to
 * TakeOrderCallback.
 */
package net.drareren.pandago.ui.main.person;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import net.drareren.pandago.R;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.NetUtils;

class TakeOrderDialogCallback extends ButtonCallback {

    final OrderDetailFragment fragment;

    TakeOrderDialogCallback(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        EditText et = ButterKnife.findById(dialog.getCustomView(), R.id.promise_time);
        // An empty field only shows a prompt; no request is sent.
        if (TextUtils.isEmpty(et.getText())) {
            Toast.makeText(fragment.getAppContext(), R.string.msg_take_order_promise_time_input, Toast.LENGTH_SHORT).show();
        } else {
            // The text must parse as an int, so "45" becomes 45.
            int promiseTime = Integer.parseInt(et.getText().toString());
            NetUtils.createOrderService().takeOrder(fragment.orderInfo.getOrderId(),
                    AvatarUtils.getUserId(), promiseTime, new TakeOrderCallback(this));
        }
    }
}
