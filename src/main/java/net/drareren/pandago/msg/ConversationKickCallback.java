/*
 * Once getOrCreateConversation resolves a conversation for quitConversation, this callback removes
 * every current member from it and reports kick errors through KickMembersCallback. A lookup error
 * or a null conversation is dropped without notice.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

class ConversationKickCallback extends AVIMConversationCreatedCallback {
        final ConversationManager manager;

        ConversationKickCallback(ConversationManager manager) {
            this.manager = manager;
        }

        @Override
        public void done(AVIMConversation avimConversation, AVException e) {
            if (e == null && avimConversation != null) {
                avimConversation.kickMembers(avimConversation.getMembers(),
                        new KickMembersCallback(manager));
            }
        }
    }
