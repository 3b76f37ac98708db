/*
 * Response model whose one extra field is the new user id, read from "user_id".
 */
package net.drareren.pandago.network.model;

import net.drareren.pandago.network.response.ResponseResult;

public class Register extends ResponseResult {

    public int getId() {
        return getInt("user_id");
    }
}
