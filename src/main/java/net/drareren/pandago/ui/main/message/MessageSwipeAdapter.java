package net.drareren.pandago.ui.main.message;

import android.support.v7.widget.dc;
import android.view.ViewGroup;

import net.drareren.pandago.R;

/**
 * Forwards count, view type, creation and binding to the fragment, so the swipe rows always follow
 * the fragment's data.
 */
class MessageSwipeAdapter extends com.daimajia.swipe.a.a_2<dc> {

    final MessageFragment fragment;

    public MessageSwipeAdapter(MessageFragment fragment) {
        this.fragment = fragment;
        // The constructor hands the adapter's field a to the fragment as swipeHelper.
        fragment.swipeHelper = a;
    }

    @Override
    public int a() {
        return fragment.getItemCount();
    }

    @Override
    public int a(int position) {
        return fragment.getItemViewType(position);
    }

    @Override
    public dc a(ViewGroup parent, int viewType) {
        return fragment.createViewHolder(parent, viewType);
    }

    @Override
    public void a(dc _holder, int position) {
        fragment.bindViewHolder(_holder, position);
        // Runs after the fragment has bound the row.
        a.a(_holder.a, position);
    }

    @Override
    public int a_(int position) {
        // Every position uses the same swipe layout id.
        return R.id.message_item_swipe_layout;
    }
}
