/*
 * Shows a user's orders as two pager pages, each a PersonOrderFragment. The first page gets
 * openType 1 and the second gets openType 2, and the page titles are set to match that order.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.ViewPagerActivity;

public class PersonOrderActivity extends ViewPagerActivity
{

    @Override
    protected List<Fragment> getFragmentList(Bundle savedInstanceState)
    {
        List<Fragment> fragments = super.getFragmentList(savedInstanceState);
        // New fragments are built only when the base class returns no list; otherwise the list it
        // returns is used as it is.
        if (fragments == null)
        {
            fragments = new ArrayList<>();
            PersonOrderFragment f1 = new PersonOrderFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("openType", 1);
            f1.setArguments(bundle1);
            fragments.add(f1);

            PersonOrderFragment f2 = new PersonOrderFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("openType", 2);
            f2.setArguments(bundle2);
            fragments.add(f2);
        }
        return fragments;
    }

    @Override
    protected void setupViewPager(List<Fragment> fragments)
    {
        super.setupViewPager(fragments);
        // The titles go by index, so they must follow the fragment order: index 0 is the openType
        // 1 page and index 1 is the openType 2 page.
        getAdapter().setTitles(
                new String[] { getString(R.string.title_post_orders), getString(R.string.title_taken_orders) });
    }

}
