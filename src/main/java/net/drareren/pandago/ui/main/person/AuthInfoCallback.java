/*
 * Fills the auth form from a fetched auth record, using the senior record or the helper record
 * depending on the fragment's isSeniorMode flag. Both Retrofit outcomes end with dismissDialog, so
 * the progress indicator is removed after a reply or a network error.
 */
package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.FieldBody;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AuthInfoCallback implements Callback {

    final AuthFragment fragment;

    AuthInfoCallback(AuthFragment fragment) {
        this.fragment = fragment;
    }

    public void handleAuthInfo(BaseResponse<Helpers> baseResponse, Response response) {
        if (baseResponse.status == 200) {
            // In senior mode, the name field shows the bank and the number field shows the card
            // number. The worker radio is selected only when the model is exactly users.worker;
            // any other model selects student.
            if (fragment.isSeniorMode) {
                FieldBody<Helpers.HelperExtend> authBody = baseResponse.data.getSeniorAuthBody();
                Helpers.HelperExtend extend = new Helpers.HelperExtend(authBody.getFields());
                fragment.mAuthName.setText(extend.getBank());
                fragment.mAuthNumber.setText(extend.getCardNumber());
                boolean isWorker = authBody.getModel().equals("users.worker");
                fragment.mAuthCardType.check(
                        isWorker ? R.id.auth_type_worker : R.id.auth_type_student);
            } else {
                // Otherwise the same two fields take the real name and the ID number.
                FieldBody<Helpers.HelperBase> body = baseResponse.data
                        .getHelperAuthBody();
                Helpers.HelperBase authInfo = new Helpers.HelperBase(body.getFields());
                fragment.mAuthName.setText(authInfo.getRealName());
                fragment.mAuthNumber.setText(authInfo.getIDNumber());
            }
            fragment.forceLoad();
        } else {
            NetUtils.showHttpResponseError(response);
        }
        fragment.dismissDialog();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        NetUtils.showRetrofitError(retrofitError);
        fragment.dismissDialog();
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleAuthInfo((BaseResponse<Helpers>) baseResponse, response);
    }
}
