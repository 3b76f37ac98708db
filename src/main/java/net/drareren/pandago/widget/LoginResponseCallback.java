/*
 * Declares one callback that receives a login result wrapped in BaseResponse with a Login payload.
 */
package net.drareren.pandago.widget;

import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.network.response.BaseResponse;

public interface LoginResponseCallback
{
    public void onLoginResponse(BaseResponse<Login> response);
}
