/*
 * Stand-in for com.daimajia.swipe.adapters.RecyclerSwipeAdapter (daimajia AndroidSwipeLayout
 * 1.1.x, not served): a RecyclerView adapter that carries the item manager of its swipe rows.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public abstract int getSwipeLayoutResourceId(int position);
}
