package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import net.drareren.pandago.util.NetUtils;

/**
 * Handles the one retry of conversation creation. It sets the conversation it receives, if any, as
 * the source.
 */
class CreateConversationRetryCallback extends AVIMConversationCreatedCallback {
    final CreateConversationCallback parent;

    CreateConversationRetryCallback(CreateConversationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVIMConversation avimConversation, AVException e) {
        // Errors are only reported, and no further attempt follows.
        if (e != null) {
            NetUtils.showAvError(e);
        } else if (avimConversation != null) {
            parent.fragment.conversation.setSource(avimConversation);
            parent.fragment.loadConversation(avimConversation);
        }
    }
}
