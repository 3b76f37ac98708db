/*
 * Reopens the client handed to done with a new ImClientOpenHandler, whatever error arrives;
 * NetUtils passes it when closing a lost connection.
 */
package net.drareren.pandago.util;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import net.drareren.pandago.msg.handler.ImClientOpenHandler;

final class ImClientOpenCallback extends AVIMClientCallback {

    @Override
    public void done(AVIMClient avimClient, AVException e) {
        avimClient.open(new ImClientOpenHandler());
    }

}
