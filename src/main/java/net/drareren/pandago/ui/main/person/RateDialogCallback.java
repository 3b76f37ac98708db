/*
 * Sends the rating entered in the rate dialog: on OK it reads the star bar and the text, shows the
 * fragment's dialog and posts addOrderComment, whose reply RateOrderCallback handles.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

import net.drareren.pandago.R;
import net.drareren.pandago.util.NetUtils;

class RateDialogCallback extends ButtonCallback {

    final OrderDetailFragment fragment;

    RateDialogCallback(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        View view = dialog.getCustomView();
        assert (view != null);
        RatingBar rate = ButterKnife.findById(view, R.id.rate_bar);
        EditText text = ButterKnife.findById(view, R.id.rate_text);
        fragment.getDialog().show();
        // The float rating is truncated to an int, so 3.5 stars is sent as 3.
        NetUtils.createOrderService().addOrderComment(fragment.orderInfo.getOrderId(), text.getText().toString(),
                (int)rate.getRating(), new RateOrderCallback(this));
    }
}
