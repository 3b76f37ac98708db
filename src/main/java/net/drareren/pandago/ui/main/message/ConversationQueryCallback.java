/*
 * Rebuilds MessageFragment's conversation list from a server query. An error is shown and the
 * refresh is stopped. Otherwise the newest stored notice goes first, followed by the queried
 * conversations. An empty result redraws and saves a null recent conversation, and a non-empty one
 * ends by syncing messages.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.List;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.msg.NoticeStore;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.NetUtils;

class ConversationQueryCallback
        extends AVIMConversationQueryCallback {
    final MessageFragment fragment;

    ConversationQueryCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<AVIMConversation> list, AVException e) {
        if (e != null) {
            NetUtils.showAvError(e);
            fragment.stopRefresh();
            return;
        }
        fragment.clearConversations();
        List<Conversation> notices = NoticeStore.loadNotices();
        if (!notices.isEmpty()) {
            // Only the newest stored notice is shown.
            fragment.conversations.add(notices.get(notices.size() - 1));
        }
        if ((list == null) || (list.isEmpty())) {
            // For non-VIP users only, a service-account entry is put at index 0 unless one already
            // leads the list.
            if ((!AvatarUtils.isVipUser()) && ((fragment.conversations.isEmpty()) || (!fragment.conversations.get(0).isServiceAccount()))) {
                fragment.conversations.add(0, fragment.messageManager.createServiceAccountConversation());
            }
            fragment.forceLoad();
            // With nothing queried, the recent conversation is saved as null and no sync follows.
            fragment.messageManager.saveRecentConversation(null);
            return;
        }

        // VIP users never get a service conversation moved forward or created.
        boolean addFirst = AvatarUtils.isVipUser() == false;

        int size = list.size();
        for (int i = 0; i < size; i++) {
            AVIMConversation avimConversation = list.get(i);

            if (addFirst) {
                // Only the first conversation whose other member is the service account moves to the front.
                if (Conversation.SERVICE_ACCOUNT.equals(MessageUtils.pickOtherMember(avimConversation.getMembers()))) {
                    fragment.conversations.add(0, new Conversation(avimConversation));
                    addFirst = false;
                } else {
                    fragment.conversations.add(new Conversation(avimConversation));
                }
            } else {
                fragment.conversations.add(new Conversation(avimConversation));
            }
        }

        // The list has at least one entry here because the query was non-empty, so get(0) cannot
        // fail. If no queried conversation was the service account, one is created at the front.
        if ((!AvatarUtils.isVipUser()) && (!fragment.conversations.get(0).isServiceAccount())) {
            fragment.conversations.add(0, fragment.messageManager.createServiceAccountConversation());
        }
        fragment.syncMessages();
    }
}
