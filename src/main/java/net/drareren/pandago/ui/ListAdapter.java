package net.drareren.pandago.ui;

import android.support.v7.widget.cd;
import android.support.v7.widget.dc;
import android.view.ViewGroup;

/**
 * Holds no data of its own. Item count, view types, holders and binding all come from the
 * fragment, which owns the list data.
 */
class ListAdapter extends cd<dc> {
    final RecyclerFragment fragment;

    ListAdapter(RecyclerFragment fragment) {
        this.fragment = fragment;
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
    public void a(dc holder, int position) {
        fragment.bindViewHolder(holder, position);
    }

}
