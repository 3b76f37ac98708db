/*
 * Receives the loaded conversation list for MessageFragment. An error is shown and the refresh is
 * stopped. Otherwise the list is replaced, a service-account conversation is put first, and the
 * view is redrawn. Then page 0 is reloaded or messages are synced, as needReload says.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;

import java.util.List;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationListListener;
import net.drareren.pandago.util.NetUtils;

class ConversationListCallback
        implements ConversationListListener {

    final MessageFragment fragment;

    ConversationListCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConversationsLoaded(List<Conversation> list, boolean needReload, AVException e) {
        if (e != null) {
            NetUtils.showAvError(e);
            fragment.stopRefresh();
            return;
        }
        fragment.clearConversations();
        fragment.conversations.addAll(list);
        // The service entry is inserted only if none already leads the list, so one at index 0 is
        // not doubled.
        if (fragment.conversations.isEmpty() || !fragment.conversations.get(0).isServiceAccount()) {
            fragment.conversations.add(0, fragment.messageManager.createServiceAccountConversation());
        }
        fragment.forceLoad();
        if (needReload) {
            fragment.loadPageData(0);
        } else {
            fragment.syncMessages();
        }
    }
}
