package net.drareren.pandago.ui.main.person;

import android.view.View;

class OrderActionClickListener implements View.OnClickListener {

    final OrderDetailFragment fragment;

    OrderActionClickListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only states -2 and -1 react to clicks. noHelper decides which action runs in each state,
        // and every other state, including 0 and 1, ignores the click.
        switch (fragment.orderState) {
            case -2:
                if (fragment.noHelper) {
                    fragment.closeOrder(v);
                } else {
                    fragment.contactService(v);
                }
                break;
            case -1:
                if (fragment.noHelper) {
                    fragment.showTakeOrderDialog(v);
                } else {
                    fragment.takeOrder(v);
                }
                break;
            default:
                //Do nothing
                break;
        }
    }
}
