/*
 * Debounced click handler that passes a join-button click on to the bound ActivityViewHolder's
 * onJoinClick; doClick never reads the stored binder.
 */
package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JoinClickListener extends DebouncingOnClickListener {
 final PlazaListFragment$ActivityViewHolder$$ViewBinder binder;
 final PlazaListFragment.ActivityViewHolder holder;
 JoinClickListener(PlazaListFragment$ActivityViewHolder$$ViewBinder binder, PlazaListFragment.ActivityViewHolder holder) {
  this.binder = binder;
  this.holder = holder;
 }

 @Override
 public void doClick(View view) {
  holder.onJoinClick(view);
 }
}
