package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife's DebouncingOnClickListener ignores clicks that come in quick succession, so
 * onJoinClick runs once per burst.
 */
class PlazaJoinClickListener extends DebouncingOnClickListener {
    final PlazaDetailActivity$$ViewBinder binder;
    final PlazaDetailActivity activity;

    PlazaJoinClickListener(PlazaDetailActivity$$ViewBinder binder, PlazaDetailActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onJoinClick(view);
    }
}
