/*
 * Handles the server's reply to a take-order request made from the dialog callback it holds. On a
 * successful HTTP call, handleResponse checks the body status. A status of 200 marks the
 * fragment's order as applied, refreshes it, sends a "taken" message to the order's owner and
 * shows a success toast. Any other status shows a specific toast for the already-taken error and
 * the generic HTTP error otherwise. Network or conversion failures go to
 * NetUtils.showRetrofitError.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class TakeOrderCallback implements Callback<BaseResponse<ResponseResult>>
{

    /**
     * Gives access to the fragment and its order info, which every branch below reads.
     */
    final TakeOrderDialogCallback outer;

    TakeOrderCallback(TakeOrderDialogCallback outer)
    {
        this.outer = outer;
    }

    public void handleResponse(BaseResponse<ResponseResult> data, Response response)
    {
        if (data.status == 200)
        {
            // The applied flag is set before the refresh so the refreshed view already sees the
            // order as taken.
            outer.fragment.hasApplied = true;
            outer.fragment.refreshAfterChange(true);
            // The message goes to the order's poster, with the order id sent as a string.
            MessageUtils.pushOrderToUser(outer.fragment.orderInfo.getUserId(),
                    String.valueOf(outer.fragment.orderInfo.getOrderId()), "taken");
            Toast.makeText(outer.fragment.getAppContext(), R.string.msg_take_order_success, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // 1011: the order has already been taken
            if (data.data != null && data.data.getError() == 1011)
            {
                Toast.makeText(outer.fragment.getAppContext(), R.string.msg_take_order_failed_already,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                NetUtils.showHttpResponseError(response);
            }
        }
    }

    @Override
    public void failure(RetrofitError error)
    {
        NetUtils.showRetrofitError(error);
    }

    @Override
    public void success(BaseResponse<ResponseResult> responseResultBaseResponse, Response response)
    {
        handleResponse(responseResultBaseResponse, response);
    }

}
