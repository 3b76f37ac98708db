package net.drareren.pandago.ui;

import android.support.v7.widget.RecyclerView;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerFragment fragment;

    InfiniteScrollListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        // Fires only on downward scrolls that reach the bottom, and only while the last page is not
        // marked loaded. This keeps scroll events at the end from requesting pages that are empty.
        if (dy > 0 && !rv.canScrollVertically(1) && !fragment.lastPageLoaded)
            fragment.loadNextPage();
    }
}
