/*
 * On each global layout pass, scrolls the detail list to its last item when the keyboard seems
 * open and there are at least two items.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;
import android.view.ViewTreeObserver;

import net.drareren.pandago.util.DialogUtils;

class KeyboardLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    final MessageDetailListFragment fragment;

    KeyboardLayoutListener(MessageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // getView() is null once the fragment has no view, and the listener then does nothing.
        View v = fragment.getView();
        // a height difference above 180dp means the soft keyboard is shown
        if ((v != null) && (v.getRootView().getHeight() - v.getHeight() > DialogUtils.dpToPx(180)) &&
                (fragment.getItemCount() > 1)) {
            // This runs on every layout while the keyboard stays up, not only when it opens.
            fragment.getRecyclerView().smoothScrollToPosition(fragment.getItemCount() - 1);
        }
    }
}
