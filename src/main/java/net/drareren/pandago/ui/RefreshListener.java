/*
 * Handles a swipe-down refresh by resetting currentPage to getFirstPage and calling
 * loadPageData(0) directly, without going through loadData.
 */
package net.drareren.pandago.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecyclerFragment fragment;

    RefreshListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.currentPage = fragment.getFirstPage();
        fragment.loadPageData(0);
    }
}
