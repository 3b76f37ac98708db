package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * One row of the message list.
 */
class MessageItem {
    final MessageDetailListFragment fragment;
    public AVIMTypedMessage message;
    public int position;
    public long timestamp;

    public MessageItem(MessageDetailListFragment fragment, int type, long timestamp, AVIMTypedMessage message) {
        this.fragment = fragment;
        // The constructor's type argument is stored in position.
        this.position = type;
        this.timestamp = timestamp;
        this.message = message;
    }
}
