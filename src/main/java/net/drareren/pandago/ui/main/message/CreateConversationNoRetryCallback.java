/*
 * Single-attempt creation callback. On success the received conversation is set as the source and
 * loaded. Unlike CreateConversationCallback, a null result is passed on as it is rather than
 * retried. An error is shown with a prefix naming the step.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import net.drareren.pandago.util.NetUtils;

class CreateConversationNoRetryCallback extends AVIMConversationCreatedCallback {
    final MessageDetailListFragment fragment;

    CreateConversationNoRetryCallback(MessageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVException e) {
        if (e == null) {
            fragment.conversation.setSource(avimConversation);
            fragment.loadConversation(avimConversation);
        } else {
            NetUtils.showAvErrorWithPrefix(e, "at create conversation");
        }
    }
}
