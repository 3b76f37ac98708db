/*
 * Hides HomeFragment's first-boot showcase when the user opens the add menu, then clears the field
 * so that later toggles do nothing. Closing the menu is ignored.
 */
package net.drareren.pandago.ui.main.home;

class ShowcaseDismissListener implements com.github.clans.fab.FloatingActionMenu.OnMenuToggleListener {
    final HomeFragment fragment;

    ShowcaseDismissListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuToggle(boolean open) {
        if (open && fragment.showcaseView != null) {
            fragment.showcaseView.hide();
            fragment.showcaseView = null;
        }
    }
}
