package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import net.drareren.pandago.util.NetUtils;

/**
 * On a failed send, the pending entry is undone and its text is put back in the input box.
 */
class SendTextCallback
        extends AVIMConversationCallback {
    final MessageDetailListFragment fragment;
    final SendTextEvent event;

    SendTextCallback(MessageDetailListFragment fragment, SendTextEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            // The item is removed and the text restored only when fragment.isAdded() holds. The error is
            // shown either way.
            if (fragment.isAdded()) {
                fragment.removeLastItem();
                fragment.inputBox.setInputText(event.text);
            }
            NetUtils.showAvError(e);
        }
    }
}
