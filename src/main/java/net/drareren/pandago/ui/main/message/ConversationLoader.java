/*
 * Starts a last-message load for every conversation in the fragment, each reporting to its own
 * ConversationLoadCallback.
 */
package net.drareren.pandago.ui.main.message;

import net.drareren.pandago.model.Conversation;

class ConversationLoader
        implements Runnable {
    final MessageFragment fragment;

    ConversationLoader(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // One less than the count, so the last callback to return sees 0 and triggers the save.
        fragment.pendingLoads = (fragment.conversations.size() - 1);
        int n = fragment.conversations.size();
        for (int i = 0; i < n; i++) {
            Conversation c = fragment.conversations.get(i);
            fragment.messageManager.loadLastMessage(c, new ConversationLoadCallback(this));
        }
    }
}
