package net.drareren.pandago.ui.main;

/**
 * MainActivity calls this right after the switching transaction is committed, on every actual tab
 * change.
 */
public interface Refreshable {
    /**
     * Called when the fragment is shown from the navigation bar
     */
    void onSelected();
}
