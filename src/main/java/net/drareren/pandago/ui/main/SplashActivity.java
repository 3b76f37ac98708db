/*
 * Launch screen built as a pager with no toolbar or tab strip. getFragmentList picks the pages
 * from the first_boot setting. While it is 0 there are three guide images and the licence page,
 * which sets it on accept. Afterwards there is a single about page that opens MainActivity after 2
 * seconds. setupViewPager keeps every page loaded.
 */
package net.drareren.pandago.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.ui.ViewPagerActivity;

/**
 * 启动页面
 */
public class SplashActivity extends ViewPagerActivity {

    @Override
    protected List<Fragment> getFragmentList(Bundle savedInstanceState) {
        List<Fragment> pageList = super.getFragmentList(savedInstanceState);

        // A non-null list from the base class is returned unchanged.
        if (pageList == null) {
            //首次启动显示引导图和协议页
            pageList = new ArrayList<>();
            Fragment fragment = new ImageFragment();
            Bundle bundle = new Bundle();

            int launch = SettingsStore.getInt("first_boot", 0);
            if (launch == 0) {
                bundle.putInt("id", R.drawable.bg_init_1);
                fragment.setArguments(bundle);
                pageList.add(fragment);

                bundle = new Bundle();
                fragment = new ImageFragment();
                bundle.putInt("id", R.drawable.bg_init_2);
                fragment.setArguments(bundle);
                pageList.add(fragment);

                bundle = new Bundle();
                fragment = new ImageFragment();
                bundle.putInt("id", R.drawable.bg_init_3);
                fragment.setArguments(bundle);
                pageList.add(fragment);

                pageList.add(new ArgumentFragment());
            } else {
                // R.color.white tells ImageFragment to show the about layout instead of an image.
                bundle.putInt("id", R.color.white);
                fragment.setArguments(bundle);
                pageList.add(fragment);
            }

        }

        return pageList;
    }

    @Override
    protected void setupViewPager(List<Fragment> viewList) {
        super.setupViewPager(viewList);
        // The limit equals the page count, for example 4 on first boot and 1 afterwards, so no
        // page is destroyed while swiping.
        this.getViewPager().setOffscreenPageLimit(viewList.size());
    }

    @Override
    protected void setTranslucentStatus() {
        super.setTranslucentStatus();
        // From KitKat on, the navigation bar is also made translucent; ImageFragment pads its
        // bottom text by 48 dp for this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place before views are inflated.
        this.setTheme(R.style.SplashTheme);
        this.setShowToolbar(false);
        super.onCreate(savedInstanceState);
        this.setTabStripVisible(false);
        this.setTitle(R.string.title_splash);
    }
}
