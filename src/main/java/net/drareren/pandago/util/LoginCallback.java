/*
 * Adapts a Retrofit callback to a LoginResponseCallback. On success it saves the login data in App
 * when the status is 200, then passes the response on; on failure it shows the error and passes
 * null. The listener is called on both paths, so it must handle a null response.
 */
package net.drareren.pandago.util;

import net.drareren.pandago.App;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.widget.LoginResponseCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LoginCallback implements Callback {
    final LoginResponseCallback loginListener;

    LoginCallback(LoginResponseCallback loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Non-200 responses still reach the listener, but nothing is saved.
     */
    public void handleResponse(BaseResponse<Login> baseResponse, Response response) {
        if (baseResponse.status == 200) {
            App.getInstance().saveLogin(baseResponse.data);
        }
        loginListener.onLoginResponse(baseResponse);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        loginListener.onLoginResponse(null);
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((BaseResponse<Login>) o, response);
    }
}
