/*
 * Hosts the orders, errands and plaza lists in a view pager and lays a floating add menu over
 * them. onViewCreated inflates the menu into base_viewpager_layout and builds AddMenuController
 * before calling super. It also hooks in ShowcaseDismissListener and, on first boot, schedules
 * FirstBootShowcaseRunnable. Page scroll changes and isSatisfied close the menu. Lifecycle calls
 * are forwarded to the controller, and activity results are routed by request code.
 */
package net.drareren.pandago.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.ui.ViewPagerFragment;
import net.drareren.pandago.ui.controller.AddMenuController;
import net.drareren.pandago.ui.main.Refreshable;
import net.drareren.pandago.widget.ConditionCheck;

/**
 * Pager with three tabs plus a floating add menu. fabController is assigned only in
 * onViewCreated, so every other use checks it for null.
 */
public class HomeFragment extends ViewPagerFragment implements Refreshable, ConditionCheck {
    /**
     * Set by FirstBootShowcaseRunnable and cleared by ShowcaseDismissListener; null means no
     * showcase is on screen.
     */
    ShowcaseView showcaseView;
    AddMenuController fabController;

    public void closeFabMenu() {
        if (fabController != null) {
            fabController.closeMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK carrying openType 1, which SubmitOrderActivity returns from its voice
            // menu action, opens the voice recorder from the add menu.
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getIntExtra("openType", 0) == 1) {
                        fabController.openVoiceRecorder();
                    }
                }
                break;
            case 18:
                // Request 18 is passed on by hand to the third page, which getFragmentList builds
                // as the plaza list.
                getAdapter().getItem(2).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FrameLayout parentLayout = ButterKnife.findById(view, R.id.base_viewpager_layout);
        View.inflate(getAppContext(), R.layout.view_fab, parentLayout);
        fabController = new AddMenuController(view);
        // Opening the menu hides the first-boot showcase if it is showing.
        fabController.setMenuToggleListener(new ShowcaseDismissListener(this));
        // The showcaseView check stops a second showcase from being scheduled when the view is
        // recreated while one is still up.
        if (SettingsStore.getInt("first_boot", 0) == 1 && showcaseView == null) {
            parentLayout.postDelayed(new FirstBootShowcaseRunnable(this), 2000);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void setupViewPager(List<Fragment> fragmentList) {
        super.setupViewPager(fragmentList);
        // Titles follow the page order from getFragmentList: orders, errands, then activities.
        String[] titles = {
                getString(R.string.title_orders), getString(R.string.title_errands), getString(R.string.title_activities),
        };
        getAdapter().setTitles(titles);
        setPageChangeListener(new HomePageChangeListener(this));
        // With a limit of 2, every page keeps both of its neighbours, so all three pages stay
        // alive while the user switches tabs.
        getViewPager().setOffscreenPageLimit(2);
    }

    @Override
    public void onSelected() {
        if (getViewPager() != null) {
            getViewPager().setCurrentItem(0);
        }
    }

    @Override
    public boolean isSatisfied() {
        boolean closed = false;
        if (fabController != null && fabController.isMenuOpen()) {
            fabController.closeMenu();
            closed = true;
        }
        return closed;
    }

    @Override
    protected List<Fragment> getFragmentList(Bundle savedInstanceState) {
        // Fragments returned by super are reused. Otherwise the three pages are built in a fixed
        // order, which the titles and the index 2 in onActivityResult rely on.
        List<Fragment> fragments = super.getFragmentList(savedInstanceState);
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new OrdersFragment());
            fragments.add(new ErrandListFragment());
            fragments.add(new PlazaListFragment());
        }
        return fragments;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fabController != null) {
            // The controller's onStart is driven from onResume, pairing with the onPause call
            // below.
            fabController.onStart();
        }
    }

    @Override
    public void onPause() {
        if (fabController != null) {
            fabController.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fabController != null) {
            fabController.onDestroy();
        }
    }
}
