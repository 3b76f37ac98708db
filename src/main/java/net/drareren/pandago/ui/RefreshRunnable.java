/*
 * Posted by onCreateView to show the spinner for a load that was requested before the swipe layout
 * existed.
 */
package net.drareren.pandago.ui;

class RefreshRunnable implements Runnable {
    final RecyclerFragment fragment;

    RefreshRunnable(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
