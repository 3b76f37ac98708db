/*
 * Fragment version of the tabbed pager: onCreateView inflates the pager layout and finds the pager
 * and the strip, then onViewCreated passes the result of getFragmentList to setupViewPager. Pages
 * are managed by the child fragment manager, so the page fragments belong to this fragment and not
 * to the activity.
 */
package net.drareren.pandago.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.widget.adapter.FragmentTabAdapter;

public class ViewPagerFragment extends BaseFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FragmentTabAdapter adapter;

    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected FragmentTabAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layoutView = inflater.inflate(R.layout.view_base_pager, container, false);
        viewPager = ButterKnife.findById(layoutView, R.id.base_viewpager);
        tabStrip = ButterKnife.findById(layoutView, R.id.base_viewpager_strip);
        return layoutView;
    }

    protected void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // tabStrip is only set in onCreateView, so this works only after the view has been
        // created.
        tabStrip.setOnPageChangeListener(listener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has found viewPager and tabStrip, which setupViewPager
        // needs.
        setupViewPager(getFragmentList(savedInstanceState));
    }

    protected void setupViewPager(List<Fragment> fragments) {
        // A null or empty list leaves adapter null and the pager with no pages.
        if (fragments != null && !fragments.isEmpty()) {
            adapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            adapter.setTabStrip(tabStrip);
        }
    }

    /* used once the view has been created */
    protected List<Fragment> getFragmentList(Bundle savedInstanceState) {
        // On a fresh start this returns null, so a subclass must override it or call
        // setupViewPager itself to show any pages.
        if (savedInstanceState != null) {
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            return fragments != null && !fragments.isEmpty() ? fragments : null;
        }
        return null;
    }
}
