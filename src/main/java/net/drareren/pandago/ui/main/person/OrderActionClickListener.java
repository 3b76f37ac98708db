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
        // as updateActionButton labels it: take order / done (arrived) on someone else's order,
        // close / confirm on one's own. Every other state, including 0 and 1, ignores the click.
        switch (fragment.orderState) {
            case -2:
                if (fragment.noHelper) {
                    fragment.showPromiseDialog(v);
                } else {
                    fragment.markArrived(v);
                }
                break;
            case -1:
                if (fragment.noHelper) {
                    fragment.closeOrder(v);
                } else {
                    fragment.confirmFinish(v);
                }
                break;
            default:
                //Do nothing
                break;
        }
    }
}
