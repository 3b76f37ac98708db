/*
 * Retrofit callback for the register request of SetPasswordFragment. A reply with HTTP 200 and a
 * positive user id goes on to log in with the same phone and password, leaving the dialog open for
 * AutoLoginCallback to close. Any other reply shows the server message and closes the dialog, and
 * a transport failure shows the Retrofit error.
 */
package net.drareren.pandago.ui.account;

import android.widget.Toast;

import java.net.HttpURLConnection;

import net.drareren.pandago.network.model.Register;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RegisterCallback implements Callback {

    final SetPasswordFragment fragment;

    RegisterCallback(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onRegisterResponse(BaseResponse<Register> data, Response resp) {
        // directly login after registering
        if (data.status == HttpURLConnection.HTTP_OK && data.data.getId() > 0) {
            fragment.loginAfterRegister();
        } else {
            Toast.makeText(fragment.getAppContext(), data.data.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            fragment.dismissDialog();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.dismissDialog();
    }

    @Override
    public void success(Object o, Response response) {
        onRegisterResponse((BaseResponse<Register>) o, response);
    }
}
