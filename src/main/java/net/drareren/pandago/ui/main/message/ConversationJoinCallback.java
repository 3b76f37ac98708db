package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import net.drareren.pandago.util.NetUtils;

/**
 * On a failed join, the pending entry is undone and its url is put back in the input box.
 */
class ConversationJoinCallback
        extends AVIMConversationCallback {
    final MessageDetailListFragment fragment;
    final MessageAttachment info;

    ConversationJoinCallback(MessageDetailListFragment fragment, MessageAttachment info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            // The item is removed and the text restored only when fragment.isAdded() holds. The error is
            // shown either way.
            if (fragment.isAdded()) {
                fragment.removeLastItem();
                fragment.inputBox.setInputText(info.url);
            }
            NetUtils.showAvError(e);
        }
    }
}
