/*
 * Opens NoticeDetailActivity for a tapped notice row, passing the row's conversation as the "data"
 * extra, which the detail screen casts back to a map. The position is looked up at click time, so
 * it follows the row after items are added or moved.
 */
package net.drareren.pandago.ui.main.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class NoticeItemClickListener implements View.OnClickListener {

    final NoticeFragment fragment;
    final NoticeFragment.NoticeViewHolder holder;

    NoticeItemClickListener(NoticeFragment.NoticeViewHolder holder, NoticeFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int n = holder.getAdapterPosition();
        // When holder.getAdapterPosition() gives -1 nothing opens. Any other value indexes items and must point to
        // a notice row.
        if (n != RecyclerView.NO_POSITION) {
            Intent intent = new Intent(holder.fragment.getAppContext(), NoticeDetailActivity.class);
            intent.putExtra("data", this.holder.fragment.items.get(n).conversation);
            this.holder.fragment.startActivity(intent);
        }
    }
}
