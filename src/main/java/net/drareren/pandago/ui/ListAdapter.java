/*
 * Adapter that holds no data of its own: item count, view types, holder creation and binding all
 * come from the RecyclerFragment it was built with. Subclasses fill the list through that
 * fragment's abstract methods.
 */
package net.drareren.pandago.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final RecyclerFragment fragment;

    ListAdapter(RecyclerFragment fragment) {
        this.fragment = fragment;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fragment.bindViewHolder(holder, position);
    }

}
