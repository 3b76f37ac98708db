/*
 * On a 200 reply to the request it is attached to, it closes the fragment's dialog and opens the
 * rating dialog. RateDialogCallback then sends the rating, and RateOrderCallback handles that
 * reply. Other statuses show the HTTP error, and a network failure shows the Retrofit error and
 * closes the dialog.
 */
package net.drareren.pandago.ui.main.person;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RateOrderDialogCallback implements Callback<BaseResponse> {

    final OrderDetailFragment fragment;

    RateOrderDialogCallback(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleRateDialogResponse(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.dismissDialog();
    }

    public void handleRateDialogResponse(BaseResponse baseResponse, Response response) {
        fragment.dismissDialog();
        if (baseResponse.status == 200) {
            // cancelable(false) keeps back presses and outside touches from closing the dialog, so
            // only the OK button ends it and sends a rating.
            MaterialDialog dialog = new Builder(fragment.getAppContext())
                    .title(R.string.title_comment_rate)
                    .customView(R.layout.view_rate_dialog, true)
                    .positiveText(R.string.btn_ok)
                    .cancelable(false)
                    .callback(new RateDialogCallback(fragment))
                    .build();
            dialog.show();
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }
}
