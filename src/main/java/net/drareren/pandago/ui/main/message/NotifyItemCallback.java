/*
 * Handles the result of a conversation call made for the detail row at position. On success only
 * that row is redrawn. On failure the last item is removed and the error is shown.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import net.drareren.pandago.util.NetUtils;

class NotifyItemCallback
        extends AVIMConversationCallback {
    final MessageDetailListFragment fragment;
    final int position;

    NotifyItemCallback(MessageDetailListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            // The last item is removed, not the one at position, so the pending entry is expected
            // at the end.
            fragment.removeLastItem();
            NetUtils.showAvError(e);
            return;
        } else {
            fragment.getAdapter().notifyItemChanged(position);
        }
    }
}
