/*
 * Finishes loadLastMessage when the conversation already has a service object. The newest message
 * from the one-message query becomes the conversation's last message and timestamp, and the
 * updated conversation goes to the listener. An empty result reports (null, null), and a query
 * error reports (null, error).
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.List;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationLoadListener;

class LastMessageCallback extends AVIMMessagesQueryCallback {
        final ConversationManager manager;
        final Conversation conversation;
        final ConversationLoadListener callback;

        LastMessageCallback(ConversationManager manager, Conversation conversation,
                            ConversationLoadListener callback) {
            this.manager = manager;
            this.conversation = conversation;
            this.callback = callback;
        }

        @Override
        public void done(List<AVIMMessage> avimMessages, AVException e) {
            if (e == null) {
                if (avimMessages != null && !avimMessages.isEmpty()) {
                    // Messages are taken to be typed messages; the cast throws ClassCastException
                    // for any other kind.
                    AVIMTypedMessage lastMessage = (AVIMTypedMessage) avimMessages.get(0);
                    conversation.setLastMessage(lastMessage);
                    // The timestamp is stored as its decimal string.
                    conversation.setLastTimestamp(lastMessage.getTimestamp() + "");

                    callback.onConversationResult(conversation, null);
                } else {
                    callback.onConversationResult(null, null);
                }
            } else {
                callback.onConversationResult(null, e);
            }
        }
    }
