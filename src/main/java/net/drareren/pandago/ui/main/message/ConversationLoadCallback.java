/*
 * Counts down the fragment's pendingLoads as each last-message load returns, and saves the
 * conversations when the final one arrives.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationLoadListener;

class ConversationLoadCallback
        implements ConversationLoadListener {
    final ConversationLoader parent;

    ConversationLoadCallback(ConversationLoader parent) {
        this.parent = parent;
    }

    @Override
    public void onConversationResult(Conversation conversation, AVException e) {
        // The check runs before the decrement, and ConversationLoader starts the counter at size -
        // 1. With 3 conversations the callbacks see 2, 1 and 0, so only the third saves. Results
        // and errors are not inspected.
        if (parent.fragment.pendingLoads == 0) {
            parent.fragment.saveConversations();
        }
        parent.fragment.pendingLoads -= 1;
    }
}
