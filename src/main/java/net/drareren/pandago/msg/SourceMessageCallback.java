/*
 * Last stage of loading a conversation's newest message after its source was resolved. That
 * message becomes the conversation's last message and timestamp, and the conversation is reported
 * through the parent's listener.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.List;

class SourceMessageCallback extends AVIMMessagesQueryCallback {
        final SourceCreatedCallback parent;

        SourceMessageCallback(SourceCreatedCallback parent) {
            this.parent = parent;
        }

        @Override
        public void done(List<AVIMMessage> avimMessages, AVException e) {
            // Unlike LastMessageCallback, an empty result and an error share one branch that
            // reports (null, e); a non-empty list wins even if an error came with it.
            if (avimMessages != null && !avimMessages.isEmpty()) {
                AVIMTypedMessage lastMessage = (AVIMTypedMessage) avimMessages.get(0);
                parent.conversation.setLastMessage(lastMessage);
                parent.conversation.setLastTimestamp(lastMessage.getTimestamp() + "");

                parent.callback.onConversationResult(parent.conversation, null);
            } else {
                parent.callback.onConversationResult(null, e);
            }
        }
    }
