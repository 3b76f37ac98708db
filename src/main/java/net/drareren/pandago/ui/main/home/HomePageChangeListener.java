package net.drareren.pandago.ui.main.home;

import android.support.v4.view.ViewPager;

/**
 * Closes the add menu on every scroll state change, so the menu never stays open across pages.
 */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (fragment.fabController != null) {
            fragment.fabController.closeMenu();
        }
    }
}
