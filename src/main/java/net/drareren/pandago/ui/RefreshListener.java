package net.drareren.pandago.ui;

import android.support.v4.widget.bo;

class RefreshListener implements bo {
    final RecyclerFragment fragment;

    RefreshListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Pull-to-refresh resets currentPage to getFirstPage and calls loadPageData directly with
        // 0, without going through loadData.
        fragment.currentPage = fragment.getFirstPage();
        fragment.loadPageData(0);
    }
}
