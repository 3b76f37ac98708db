/*
 * Base for response models: the error code and message are read from the inherited key-value
 * store.
 */
package net.drareren.pandago.network.response;

import net.drareren.pandago.model.BaseData;

public class ResponseResult extends BaseData {

    public int getError() {
        return getInt("error");
    }

    public String getMessage() {
        return getString("message");
    }
}
