/*
 * Response model exposing the balance, read from the "money" key as a float.
 */
package net.drareren.pandago.network.model;

import net.drareren.pandago.network.response.ResponseResult;

public class Wallet extends ResponseResult {

    public float getMoney() {
        return getFloat("money");
    }
}
