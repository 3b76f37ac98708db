/*
 * Finishes a profile save in ProfileActivity. A 200 reply stores the edited user info and sets
 * RESULT_OK for the caller. An error reply or a network failure marks the profile as changed
 * again, so the edits do not count as saved. Every path dismisses the progress dialog if it is
 * showing.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.widget.Toast;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileSaveCallback implements Callback {

    final ProfileActivity activity;

    ProfileSaveCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    public void handleSave(BaseResponse baseResponse, Response response) {
        if (baseResponse.status == 200) {
            // The avatar URL is evicted from Picasso's cache, so a new image under the same URL is
            // fetched again instead of served from memory.
            AppUtils.getPicasso().invalidate(activity.userInfo.getAvatar());
            App.getInstance().saveUserInfo(activity.userInfo);
            Toast.makeText(activity, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
        } else {
            NetUtils.showHttpResponseError(response);
            activity.markChanged();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        activity.markChanged();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleSave((BaseResponse) baseResponse, response);
    }
}
