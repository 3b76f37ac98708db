/*
 * Handles the reply to a join request from the detail screen. On success it updates the screen's
 * activity model, refreshes the join button and shows a toast. Other outcomes go to the shared
 * error display.
 */
package net.drareren.pandago.ui.main.home;

import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The detail screen's join: marks the activity joined once the server has it, as JoinActivityCallback does for the list. */
class PlazaDetailJoinCallback implements Callback<BaseResponse<ResponseResult>> {

    final PlazaDetailActivity activity;

    PlazaDetailJoinCallback(PlazaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(BaseResponse<ResponseResult> result, Response response) {
        // Success is judged by the status inside the body. A delivered reply with any other status
        // goes to JoinActivityCallback.showJoinError.
        if (result.status == 200) {
            // The model is marked applied before updateJoinButton so that the button is redrawn
            // from the new state.
            activity.activity.setIsApplied(true);
            activity.updateJoinButton();
            Toast.makeText(activity, R.string.msg_apply_activity, Toast.LENGTH_SHORT).show();
        } else {
            JoinActivityCallback.showJoinError(result, response, activity);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Covers requests that produced no usable reply, such as network or conversion errors.
        NetUtils.showRetrofitError(error);
    }
}
