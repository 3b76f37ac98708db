package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;

/**
 * Row holder for a notice. Only the inner itemLayout reacts to clicks.
 */
class NoticeFragment$NoticeViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.notice_item_image)
    ImageView itemImage;
    @Bind(R.id.notice_item_layout)
    FrameLayout itemLayout;
    @Bind(R.id.notice_item_title)
    TextView titleText;
    final NoticeFragment fragment;

    public NoticeFragment$NoticeViewHolder(NoticeFragment noticeFragment, View itemView) {
        super(itemView);
        fragment = noticeFragment;
        // Must run before setOnClickListener, because itemLayout is set by bind.
        ButterKnife.bind(this, itemView);
        itemLayout.setOnClickListener(new NoticeItemClickListener(this, noticeFragment));
    }
}
