/*
 * Turns the server's conversation query result into the displayed list and hands it to a
 * ConversationListListener with the cached flag false. The last stored notice, if any, goes first,
 * and then each server conversation is wrapped in a Conversation. For non-VIP users the
 * service-account conversation is moved or inserted at index 0, so it sits above the notice. Query
 * errors are forwarded with a null list.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationListListener;
import net.drareren.pandago.util.AvatarUtils;

class ConversationListCallback extends AVIMConversationQueryCallback {
        final ConversationManager manager;
        final ConversationListListener callback;

        ConversationListCallback(ConversationManager manager, ConversationListListener callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void done(List<AVIMConversation> avimConversations, AVException e) {
            if (e == null) {
                List<Conversation> conversations = new ArrayList<>();
                final List<Conversation> notices = NoticeStore.loadNotices();
                if (!notices.isEmpty()) {
                    // Only the last element of the stored notices list is shown, as one entry that
                    // stands for all notices.
                    conversations.add(notices.get(notices.size() - 1));
                }
                if (avimConversations != null && !avimConversations.isEmpty()) {
                    Conversation c;
                    int size = avimConversations.size();
                    // For non-VIP users, only the first conversation whose other member is the
                    // service account is moved to the front. addFirst then turns false, so later
                    // ones keep their order. For VIP users it starts false, and no conversation is
                    // moved.
                    boolean addFirst = !AvatarUtils.isVipUser();
                    for (int i = 0; i < size; ++i) {
                        AVIMConversation ac = avimConversations.get(i);
                        if (addFirst) {
                            String other = MessageUtils.pickOtherMember(ac.getMembers());
                            if (Conversation.SERVICE_ACCOUNT.equals(other)) {
                                c = new Conversation(ac);
                                conversations.add(0, c);
                                addFirst = false;
                            } else {
                                conversations.add(new Conversation(ac));
                            }
                        } else {
                            conversations.add(new Conversation(ac));
                        }
                    }
                }
                // If no service-account conversation came back, or it did not reach index 0, a
                // local one is created so non-VIP users see it at the top.
                if (!AvatarUtils.isVipUser() && (conversations.isEmpty() ||
                        !conversations.get(0).isServiceAccount())) {
                    conversations.add(0, manager.createServiceAccountConversation());
                }
                callback.onConversationsLoaded(conversations, false, null);
            } else {
                callback.onConversationsLoaded(null, false, e);
            }

        }
    }
