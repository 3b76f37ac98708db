/*
 * Passes long clicks on a message's text to the holder's onTextLongClick. Its return value tells
 * Android whether the long click was consumed.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;

class MessageLongClickListener
        implements View.OnLongClickListener {

    final MessageDetailListFragment$MessageListViewHolder$$ViewBinder binder;
    final MessageDetailListFragment.MessageListViewHolder holder;

    MessageLongClickListener(MessageDetailListFragment$MessageListViewHolder$$ViewBinder binder, MessageDetailListFragment.MessageListViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        return holder.onTextLongClick(view);
    }
}
