/*
 * Adapts MessageFragment's list to a RecyclerView with swipeable rows. Item count, view types,
 * holder creation and binding are all delegated to the fragment. After binding, each row is
 * registered with the swipe item manager, and every position uses the same swipe layout id.
 */
package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.drareren.pandago.R;

class MessageSwipeAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    final MessageFragment fragment;

    public MessageSwipeAdapter(MessageFragment fragment) {
        this.fragment = fragment;
        // The constructor hands the adapter's item manager to the fragment as swipeHelper.
        fragment.swipeHelper = mItemManger;
    }

    @Override
    public int getItemCount() {
        return fragment.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return fragment.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return fragment.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        fragment.bindViewHolder(_holder, position);
        // This registers the row's swipe layout with the manager for this position once the
        // fragment has filled it.
        mItemManger.bindView(_holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.message_item_swipe_layout;
    }
}
