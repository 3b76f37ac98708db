/*
 * Receives the outcome of closing the messaging client for closeClient. A reported error is passed
 * to NetUtils.showAvError, and a successful close triggers nothing further.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import net.drareren.pandago.util.NetUtils;

class ClientCloseCallback extends AVIMClientCallback {
        final ConversationManager manager;

        ClientCloseCallback(ConversationManager manager) {
            this.manager = manager;
        }

        @Override
        public void done(AVIMClient avimClient, AVException e) {
            if (e != null) {
                NetUtils.showAvError(e);
            }
        }
    }
