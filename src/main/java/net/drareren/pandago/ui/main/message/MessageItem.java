/*
 * One row of the message detail list: a view type, a timestamp and the typed message, plus the
 * owning fragment.
 */
package net.drareren.pandago.ui.main.message;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

class MessageItem {
    final MessageDetailListFragment fragment;
    public AVIMTypedMessage message;
    public int type;
    public long timestamp;

    public MessageItem(MessageDetailListFragment fragment, int type, long timestamp, AVIMTypedMessage message) {
        this.fragment = fragment;
        this.type = type;
        this.timestamp = timestamp;
        this.message = message;
    }
}
