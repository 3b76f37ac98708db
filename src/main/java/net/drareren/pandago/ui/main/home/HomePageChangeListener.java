package net.drareren.pandago.ui.main.home;

import android.support.v4.view.dk;

/**
 * Closes the add menu for every position received, so the menu never stays open across pages.
 */
class HomePageChangeListener extends dk {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(int position) {
        if (fragment.fabController != null) {
            fragment.fabController.closeMenu();
        }
    }
}
