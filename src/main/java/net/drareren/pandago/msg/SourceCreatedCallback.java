/*
 * Continues loadLastMessage when the conversation has no service object yet. Once
 * getOrCreateConversation resolves one, it becomes the conversation's source and its newest
 * message is queried, and SourceMessageCallback finishes the work by reading this object's fields.
 * No match reports (null, null); a lookup error reports (null, error).
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationLoadListener;

class SourceCreatedCallback extends AVIMConversationCreatedCallback {
        final ConversationManager manager;
        final Conversation conversation;
        final ConversationLoadListener callback;

        SourceCreatedCallback(ConversationManager manager, Conversation conversation,
                              ConversationLoadListener callback) {
            this.manager = manager;
            this.conversation = conversation;
            this.callback = callback;
        }

        @Override
        public void done(AVIMConversation avimConversation, AVException e) {
            if (e == null) {
                if (avimConversation != null) {
                    // With the source set first, later loadLastMessage calls take the direct query
                    // path.
                    conversation.setSource(avimConversation);
                    avimConversation.queryMessages(1, new SourceMessageCallback(this));
                } else {
                    callback.onConversationResult(null, null);
                }
            } else {
                callback.onConversationResult(null, e);
            }
        }
    }
