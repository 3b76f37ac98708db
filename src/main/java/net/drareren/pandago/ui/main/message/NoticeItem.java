/*
 * One row of the notice list. A notice row carries its conversation and a null timeText, a time
 * row the reverse, and type tells which it is.
 */
package net.drareren.pandago.ui.main.message;

import net.drareren.pandago.model.Conversation;

class NoticeItem {
    public Conversation conversation;
    public String timeText;
    public int type;
    final NoticeFragment fragment;

    public NoticeItem(NoticeFragment fragment, int type, Conversation conversation, String timeText) {
        this.fragment = fragment;

        this.type = type;
        this.conversation = conversation;
        this.timeText = timeText;
    }
}
