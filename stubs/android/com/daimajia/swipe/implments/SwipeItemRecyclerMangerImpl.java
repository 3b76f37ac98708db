/*
 * Stand-in for com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl (daimajia
 * AndroidSwipeLayout 1.1.x, not served), in the library's default Single mode: at most one row
 * is open; opening a row closes the others.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only the Single mode exists here; the library's setMode and its Multiple mode have no
 * counterpart.
 */
public class SwipeItemRecyclerMangerImpl {

    public static final int INVALID_POSITION = -1;

    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private int openPosition = INVALID_POSITION;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void bindView(View target, int position) {
        int resId = adapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        shownLayouts.add(swipeLayout);
        // the layout may be recycled from another position: show this position's state
        swipeLayout.setSwipeListener(null);
        if (position == openPosition) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
        swipeLayout.setSwipeListener(new PositionListener(position));
    }

    public void closeAllItems() {
        openPosition = INVALID_POSITION;
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    public List<Integer> getOpenItems() {
        return Collections.singletonList(openPosition);
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        private final int position;

        PositionListener(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
            for (SwipeLayout other : shownLayouts) {
                if (other != layout) {
                    other.close();
                }
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) {
                openPosition = INVALID_POSITION;
            }
        }
    }
}
