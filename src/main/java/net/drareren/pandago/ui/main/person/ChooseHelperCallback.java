/*
 * Finishes choosing a helper for an errand. On a 200 response it locks the action button, stores
 * the chosen helper's id, reports it to the calling activity, sends a "chosen" push to that helper
 * and reloads the fragment. It reaches the fragment through the dialog callback that started the
 * request, and dismissDialog runs on every outcome, network failure included.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.content.Intent;

import net.drareren.pandago.R;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ChooseHelperCallback implements Callback<BaseResponse> {

    final ChooseHelperDialogCallback parent;

    ChooseHelperCallback(ChooseHelperDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public void success(BaseResponse baseResponse, Response response) {
        handleChooseHelperResponse(baseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        parent.fragment.dismissDialog();
    }

    public void handleChooseHelperResponse(BaseResponse baseResponse, Response response) {
        if (baseResponse.status == 200) {
            parent.fragment.actionButton.setText(R.string.btn_chosen_errand);
            parent.fragment.actionButton.setEnabled(false);
            // helperId is copied from fragment.helper, the helper picked in the dialog, so the
            // result extra below carries that id.
            parent.fragment.helperId = parent.fragment.helper.getHelperId();
            // RESULT_OK tells the calling activity that the errand changed, and who the helper is.
            parent.fragment.getActivity().setResult(Activity.RESULT_OK,
                    new Intent().putExtra("helper", parent.fragment.helperId));

            // errandId + "" turns the numeric id into the string the push call takes.
            MessageUtils.pushOrderToUser(parent.fragment.helper.getHelperId(),
                    parent.fragment.errandId + "", "chosen");

            parent.fragment.forceLoad();
        } else {
            NetUtils.showHttpResponseError(response);
        }
        parent.fragment.dismissDialog();
    }
}
