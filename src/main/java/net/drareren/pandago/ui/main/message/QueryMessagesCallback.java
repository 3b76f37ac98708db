/*
 * Fills the detail fragment with queried conversation history. A non-empty result replaces all
 * items with the messages in order and records the last message's timestamp. It also reads order
 * info from text message attributes when the conversation has none and adds an order header.
 * Finally it saves the recent conversation, redraws and scrolls to the bottom.
 */
package net.drareren.pandago.ui.main.message;

import android.app.Activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.List;

import net.drareren.pandago.util.NetUtils;

class QueryMessagesCallback
        extends AVIMMessagesQueryCallback {

    final MessageDetailListFragment fragment;

    QueryMessagesCallback(MessageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<AVIMMessage> list, AVException e) {
        if (e != null) {
            NetUtils.showAvErrorWithPrefix(e, "at query message");
            return;
        }
        // The scope is set even for an empty result, which returns just after.
        if (fragment.messageManager.getCurrentScope() == null) {
            fragment.messageManager.setCurrentScope(fragment.conversation.getConversationId());
        }
        if ((list == null) || (list.isEmpty())) {
            return;
        }
        // RESULT_OK is set only when more than one item was already shown and the query returned
        // more messages than that, e.g. 3 items and 5 messages.
        if ((fragment.items.size() > 1) && (list.size() > fragment.items.size()))
            fragment.getActivity().setResult(Activity.RESULT_OK);
        boolean hasOrder = (fragment.conversation.getOrderInfo() != null);
        fragment.items.clear();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Every message is cast to AVIMTypedMessage, so the query must return only typed
            // messages.
            AVIMTypedMessage msg = (AVIMTypedMessage) list.get(i);
            if (i == size - 1) {
                fragment.conversation.setLastTimestamp("" + list.get(i).getTimestamp());
            }
            if (!hasOrder) {
                if (msg instanceof AVIMTextMessage) {
                    fragment.updateOrderInfo(((AVIMTextMessage) msg).getAttrs());
                }
            }
            fragment.appendMessage(msg);
        }
        if (fragment.orderInfo != null) {
            fragment.addOrderHeader();
        }
        fragment.messageManager.saveRecentConversation(fragment.conversation);
        fragment.forceLoad();
        fragment.getRecyclerView().scrollToPosition(fragment.getItemCount() - 1);
    }
}
