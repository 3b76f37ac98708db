/*
 * Holds the text view of a time row and the fragment that created it.
 */
package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

/**
 * Time row of the notice list.
 */
class NoticeToastViewHolder extends RecyclerView.ViewHolder {

    final NoticeFragment noticeFragment;

    TextView toastText;

    public NoticeToastViewHolder(NoticeFragment noticeFragment, View view) {
        super(view);
        this.noticeFragment = noticeFragment;
        // The inflated view must contain message_toast_text; otherwise toastText is left null.
        toastText = ButterKnife.findById(view, R.id.message_toast_text);
    }
}
