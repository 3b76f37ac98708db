/*
 * Handles a withdrawal reply: on 200 it reloads the balance in WalletActivity and confirms with a
 * toast; otherwise it shows the server or network error.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class WithdrawCallback implements Callback {

    final WalletActivity activity;

    WithdrawCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleWithdraw((BaseResponse) baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // No dialog is held here, unlike the balance callback, so a failure only shows the error.
        NetUtils.showRetrofitError(error);
    }

    public void handleWithdraw(BaseResponse baseResponse,
            Response response) {
        if (baseResponse.status == 200) {
            // The balance is not computed locally; it is fetched again after a successful
            // withdrawal.
            activity.loadBalance(); // refresh balance
            Toast.makeText(activity, R.string.msg_withdraw, Toast.LENGTH_SHORT).show();
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }
}
