package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

/**
 * 公告ViewHolders
 */
class NoticeViewHolder extends RecyclerView.ViewHolder {

    final NoticeFragment noticeFragment;

    TextView toastText;

    public NoticeViewHolder(NoticeFragment noticeFragment, View view) {
        super(view);
        this.noticeFragment = noticeFragment;
        toastText = ButterKnife.findById(view, R.id.message_toast_text);
    }
}
