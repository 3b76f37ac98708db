/*
 * Shows a swipeable pager of three ErrandLevelFragment pages, one for each level from 1 to 3, with
 * a page indicator laid over its bottom and the tab strip hidden. getFragmentList builds the pages
 * unless the base class already returns a list. setupViewPager then opens the page matching
 * AvatarUtils.getUserLevel().
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.ViewPagerActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;

public class ErrandsLevelActivity extends ViewPagerActivity {

    @Override
    protected List<Fragment> getFragmentList(Bundle state) {
        List<Fragment> fragments = super.getFragmentList(state);
        // New pages are built only when the base class supplies none; each page gets its level
        // through the "level" argument.
        if (fragments == null) {
            fragments = new ArrayList<>();
            Bundle args1 = new Bundle();
            args1.putInt("level", 1);
            ErrandLevelFragment fragment1 = new ErrandLevelFragment();
            fragment1.setArguments(args1);
            fragments.add(fragment1);

            Bundle args2 = new Bundle();
            args2.putInt("level", 2);
            ErrandLevelFragment fragment2 = new ErrandLevelFragment();
            fragment2.setArguments(args2);
            fragments.add(fragment2);

            Bundle args3 = new Bundle();
            args3.putInt("level", 3);
            ErrandLevelFragment fragment3 = new ErrandLevelFragment();
            fragment3.setArguments(args3);
            fragments.add(fragment3);
        }
        return fragments;
    }

    @Override
    protected void setupViewPager(List<Fragment> fragments) {
        super.setupViewPager(fragments);
        // Levels start at 1 and pages at 0, so level 2 opens the second page.
        getViewPager().setCurrentItem(AvatarUtils.getUserLevel() - 1);
    }

    @Override
    protected void initViews() {
        super.initViews();
        View indicator = getLayoutInflater().inflate(R.layout.view_errands_indicator, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The indicator is centred horizontally and lifted 48dp above the bottom edge of the pager
        // layout.
        params.bottomMargin = DialogUtils.dpToPx(48);
        getViewPagerLayout().addView(indicator, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabStripVisible(false);
    }
}
