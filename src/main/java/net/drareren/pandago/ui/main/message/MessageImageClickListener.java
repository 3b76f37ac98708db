/*
 * Forwards clicks on a message image to the holder's onImageClick. DebouncingOnClickListener drops
 * a click that comes before the previous one has been handled.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MessageImageClickListener
        extends DebouncingOnClickListener {

    final MessageDetailListFragment$MessageListViewHolder$$ViewBinder binder;
    final MessageDetailListFragment.MessageListViewHolder holder;

    MessageImageClickListener(MessageDetailListFragment$MessageListViewHolder$$ViewBinder binder, MessageDetailListFragment.MessageListViewHolder holder) {
        this.binder = binder;
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        holder.onImageClick(view);
    }
}
