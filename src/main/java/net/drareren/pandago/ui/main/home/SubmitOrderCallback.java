/*
 * Handles the reply to an order submission. On status 200 it shows a toast, passes the new order
 * to the activity, sets RESULT_OK and closes the screen. Other statuses and transport failures
 * only show the error and leave the screen open.
 */
package net.drareren.pandago.ui.main.home;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SubmitOrderCallback implements Callback<BaseResponse<Orders.Order>> {

    final SubmitOrderActivity activity;

    SubmitOrderCallback(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(BaseResponse<Orders.Order> result, Response response) {
        if (result.status == 200) {
            Toast.makeText(activity.context, R.string.msg_order_publish, Toast.LENGTH_SHORT).show();

            // The order is passed on before setResult and finish, so onOrderCreated runs while the
            // screen is still open.
            activity.onOrderCreated(result.data);

            // When fromActivity is set, the screen's own starting intent goes back as result data,
            // with whatever extras it was launched with; otherwise only RESULT_OK is returned.
            if (activity.fromActivity) {
                activity.setResult(android.app.Activity.RESULT_OK, activity.getIntent());
            } else {
                activity.setResult(android.app.Activity.RESULT_OK);
            }

            activity.finish();
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
    }
}
