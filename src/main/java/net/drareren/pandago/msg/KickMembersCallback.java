/*
 * Receives the result of removing members from a conversation. An error goes to
 * NetUtils.showAvError, and success triggers nothing else.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import net.drareren.pandago.util.NetUtils;

class KickMembersCallback extends AVIMConversationCallback {
        final ConversationManager manager;

        KickMembersCallback(ConversationManager manager) {
            this.manager = manager;
        }

        @Override
        public void done(AVException e) {
            if (e != null) {
                NetUtils.showAvError(e);
            }
        }
    }
