/*
 * Shows the wallet balance returned by the server in WalletActivity's money text, and dismisses
 * the given progress dialog on every outcome.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Wallet;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class WalletBalanceCallback implements Callback {

    final WalletActivity activity;
    final MaterialDialog dialog;

    WalletBalanceCallback(WalletActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void success(Object baseResponse, Response response) {
        // Retrofit hands over an untyped object, so this cast assumes the request body is a
        // BaseResponse<Wallet>.
        handleBalance((BaseResponse<Wallet>) baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // error listener
        NetUtils.showRetrofitError(error);
        dialog.dismiss();
    }

    public void handleBalance(BaseResponse<Wallet> baseResponse, Response response) {
        if (baseResponse.status == 200) {
            // if request success
            activity.mMoneyText.setText(FormatUtils.formatNumber(baseResponse.data.getMoney()));
        } else {
            // Error code 1008 in the body gets its own message. Any other non-200 reply, or one
            // without data, shows the generic HTTP error.
            if (baseResponse.data != null && baseResponse.data.getError() == 1008) {
                Toast.makeText(activity, R.string.msg_wallet_not_helper, Toast.LENGTH_SHORT).show();
            } else {
                NetUtils.showHttpResponseError(response);
            }
        }
        dialog.dismiss();
    }
}
