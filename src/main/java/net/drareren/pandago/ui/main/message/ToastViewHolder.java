/*
 * Holder for a toast row in the message detail list. It keeps the row's text view and sets layout
 * params on the item view.
 */
package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

class ToastViewHolder extends RecyclerView.ViewHolder {
    final MessageDetailListFragment fragment;

    TextView toastText;

    public ToastViewHolder(MessageDetailListFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        toastText = ButterKnife.findById(itemView, R.id.message_toast_text);
        // The row spans the full width and wraps its height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // These params replace any the inflated view had, so its own width and height are not
        // used.
        itemView.setLayoutParams(params);
    }
}
