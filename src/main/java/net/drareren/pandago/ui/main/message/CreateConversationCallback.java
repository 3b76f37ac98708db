/*
 * Handles creation of the detail fragment's conversation. A created conversation becomes the
 * source of fragment.conversation and is loaded. A null result with no error makes one more
 * attempt through CreateConversationRetryCallback, which does not retry again. An error is only
 * shown.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import net.drareren.pandago.util.NetUtils;

class CreateConversationCallback extends AVIMConversationCreatedCallback {
    final MessageDetailListFragment fragment;

    CreateConversationCallback(MessageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVException e) {
        if (e == null) {
            if (avimConversation == null) {
                fragment.messageManager.createConversation(fragment.conversation, new CreateConversationRetryCallback(this));
                return;
            } else {
                fragment.conversation.setSource(avimConversation);
                fragment.loadConversation(avimConversation);
                return;
            }
        } else {
            NetUtils.showAvError(e);
        }
    }
}
