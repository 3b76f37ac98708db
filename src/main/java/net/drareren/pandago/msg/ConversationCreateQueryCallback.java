/*
 * Turns a member query result into the created-conversation callback that getOrCreateConversation
 * was given. The first result is passed on. An empty or null result yields a null conversation
 * with no error, and a query error is forwarded with a null conversation.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.List;

class ConversationCreateQueryCallback extends AVIMConversationQueryCallback {
        final ConversationManager manager;
        final AVIMConversationCreatedCallback callback;

        ConversationCreateQueryCallback(ConversationManager manager,
                                        AVIMConversationCreatedCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void done(List<AVIMConversation> avimConversations, AVException e) {
            if (e == null) {
                if (avimConversations != null && !avimConversations.isEmpty()) {
                    // The manager's query orders by updatedAt descending, so index 0 is the most
                    // recently updated match.
                    callback.done(avimConversations.get(0), null);
                } else {
                    callback.done(null, null);
                }
            } else {
                callback.done(null, e);
            }
        }
    }
