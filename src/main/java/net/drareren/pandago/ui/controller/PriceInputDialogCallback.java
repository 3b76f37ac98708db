package net.drareren.pandago.ui.controller;

import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.R;
import net.drareren.pandago.model.navigation.PlaceholderValue;
import net.drareren.pandago.util.FormatUtils;

class PriceInputDialogCallback extends MaterialDialog.ButtonCallback {
    final RecorderController controller;

    PriceInputDialogCallback(RecorderController controller) {
        this.controller = controller;
    }

    /**
     * Empty input, input that is no number (a lone ".") and values under 2 are rejected and the
     * dialog is shown again. For example, "1.5" is rejected and "2" is accepted. Only valid input posts the PlaceholderValue that starts the payment.
     */
    @Override
    public void onPositive(MaterialDialog dialog) {
        if (TextUtils.isEmpty(controller.priceInput.getText())) {
            Toast.makeText(controller.getContext(), R.string.msg_no_price, Toast.LENGTH_SHORT)
                    .show();
            // The reshow is posted, so show() runs after this callback returns instead of inside
            // it.
            controller.priceInput.post(new ShowDialogOnEmptyRunnable(this));
        } else if (FormatUtils.parseNumber(controller.priceInput.getText()) < 2) {
            Toast.makeText(controller.getContext(), R.string.msg_min_price, Toast.LENGTH_SHORT)
                    .show();
            // The rejected value is cleared first, so the dialog reopens empty.
            controller.priceInput.setText("");
            controller.priceInput.post(new ShowDialogOnMinRunnable(this));
        } else {
            controller.postEvent(new PlaceholderValue());
        }

    }
}
