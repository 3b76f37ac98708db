/*
 * Activity that hosts a ViewPager with a PagerSlidingTabStrip, optionally under the toolbar.
 * onCreate sets the layout, which makes BaseToolbarActivity call initViews to find the pager and
 * the strip. It then passes the result of getFragmentList to setupViewPager, which binds a
 * FragmentTabAdapter to both. Subclasses supply pages by overriding getFragmentList or by calling
 * setupViewPager themselves.
 */
package net.drareren.pandago.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.widget.adapter.FragmentTabAdapter;

public class ViewPagerActivity extends BaseToolbarActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FragmentTabAdapter adapter;
    /**
     * Read only once, in onCreate, so setShowToolbar must be called before that point, for example
     * in a subclass's onCreate before it calls super.
     */
    private boolean showToolbar = true;

    /**
     * Fragments are reused from the fragment manager only when there is saved state. Fresh starts and empty
     * lists give null, which leaves the pager without an adapter unless a subclass overrides this.
     */
    protected List<Fragment> getFragmentList(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            return fragments != null && fragments.size() > 0 ? fragments : null;
        }
        return null;
    }

    protected void setupViewPager(List<Fragment> fragments) {
        // A null or empty list leaves adapter null and the pager with no pages.
        if (fragments != null && !fragments.isEmpty()) {
            adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // The strip is bound only after the pager has its adapter, and the adapter also gets a
            // reference to the strip.
            tabStrip.setViewPager(viewPager);
            adapter.setTabStrip(tabStrip);
        }
    }

    protected void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    protected void setTabStripVisible(boolean b) {
        if (b) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the strip from the layout, so it takes up no space.
            tabStrip.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        viewPager = ButterKnife.findById(this, R.id.base_viewpager);
        tabStrip = ButterKnife.findById(this, R.id.base_viewpager_strip);
    }

    protected FrameLayout getViewPagerLayout() {
        // Looked up again on every call instead of being stored.
        return ButterKnife.findById(this, R.id.base_viewpager_layout);
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.view_base_pager, showToolbar);
        setupViewPager(getFragmentList(savedInstanceState));
    }

    protected FragmentTabAdapter getAdapter() {
        return adapter;
    }
}
