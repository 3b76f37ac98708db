package net.drareren.pandago.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, with the tab titles shown by the tab strip.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private String[] titles;
    private PagerSlidingTabStrip tabStrip;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab strip calls toString() on the title, so it is never null.
        return titles != null && position < titles.length ? titles[position] : "";
    }

    /**
     * The tab strip reads the titles once, when it is given the pager; it is told again here.
     */
    public void setTabStrip(PagerSlidingTabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        if (tabStrip != null)
            tabStrip.notifyDataSetChanged();
    }
}
