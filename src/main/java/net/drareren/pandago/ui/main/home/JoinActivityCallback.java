/*
 * Handles the reply to a join request made from the plaza list. On status 200 it marks the
 * activity at the fragment's pendingPosition as applied and redraws only that adapter row. Any
 * other status goes through showJoinError, and a transport failure shows the Retrofit error.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Context;
import android.widget.Toast;

import net.drareren.pandago.R;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.network.response.ResponseResult;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class JoinActivityCallback implements Callback<BaseResponse<ResponseResult>> {

    final PlazaListFragment fragment;

    JoinActivityCallback(PlazaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse<ResponseResult> result, Response response) {
        if (result.status == 200) {
            // A pendingPosition below 0 means no row is waiting, so success then changes nothing;
            // any value of 0 or more must index into activities.
            if (fragment.pendingPosition > -1) {
                fragment.activities.get(fragment.pendingPosition).setIsApplied(true);
                fragment.getAdapter().notifyItemChanged(fragment.pendingPosition);
            }
        } else {
            showJoinError(result, response, fragment.getAppContext());
        }
    }

    /**
     * Under status 403, error codes 1008 and 1006 both show the people-max message; any other
     * status or code shows the generic response error. The detail screen's join shares it.
     */
    static void showJoinError(BaseResponse<ResponseResult> result, Response response, Context context) {
        // Worked cases: status 403 with error 1006 shows the toast, while status 403 with error
        // 1007, or status 409 with any error, shows the HTTP error. result.data is read only when
        // the status is 403.
        if (result.status == 403 && (result.data.getError() == 1008 || result.data.getError() == 1006)) {
            Toast.makeText(context, R.string.msg_activity_people_max, Toast.LENGTH_SHORT).show();
        } else {
            NetUtils.showHttpResponseError(response);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
    }
}
