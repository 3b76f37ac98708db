package net.drareren.pandago.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTinter {

    private final SystemBarConfig config;

    static String systemProperty;
    // Reads a system property through the hidden SystemProperties API.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                systemProperty = (String) m.invoke(null, "");
            } catch (Throwable e) {
                systemProperty = null ;
            }
        }
    }


    private boolean translucentStatus;
    private boolean translucentNavigation;

    private View statusBarView;
    private View navBarView;
    private boolean statusBarVisible;

    /**
     * Constructor. Call this in the host activity onCreate method after its
     * content view has been set. You should always create new instances when
     * the host activity is recreated.
     *
     * @param activity The host activity.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTinter(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            final int bits2 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits2) != 0) {
                translucentNavigation = true;
            }
        }

        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        if (!config.hasNavBar()) {
            // Ignore request if the device does not have a nav bar.
            translucentNavigation = false;
        }
        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    // Add an empty view to the decor view with the same height as the
    // status bar.
    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        lp.gravity = Gravity.TOP;
        if (translucentNavigation && !config.isPortrait()) {
            // If in landscape with translucent navigation then reserve space
            // for it.
            lp.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams lp;
        if (config.isPortrait()) {
            lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            lp.gravity = Gravity.BOTTOM;
        } else {
            lp = new FrameLayout.LayoutParams(
                    config.getNavBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(lp);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    /**
     * Set the status bar to the given color. This will also set the navigation
     * bar color if the navigation bar is translucent.
     *
     * @param color The color of the background.
     */
    public void setTintColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * Show or hide the status bar.
     *
     * @param visible True to show the view.
     */
    public void setStatusBarVisible(boolean visible) {
        statusBarVisible = visible;
        if (translucentStatus) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the color of the status bar.
     *
     * @param intColor - the color to set the status bar to.
     */
    public void setStatusBarColor(int intColor) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(intColor);
        }
    }

    /**
     * Sets the color of the navigation bar.
     *
     * @param intColor - the color to set the navigation bar to.
     */
    public void setNavBarColor(int intColor) {
        if (translucentNavigation) {
            navBarView.setBackgroundColor(intColor);
        }
    }


    /**
     * Sizes of the system bars of the activity's window, read from the system's resources.
     */
    static class SystemBarConfig {
        private final Resources res;
        private final boolean portrait;

        SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
            res = activity.getResources();
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        private int dimen(String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        boolean hasNavBar() {
            int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasNav = id > 0 && res.getBoolean(id);
            // The system property, when set, overrides the resource: "1" hides the bar, "0" shows it.
            if ("1".equals(systemProperty)) {
                hasNav = false;
            } else if ("0".equals(systemProperty)) {
                hasNav = true;
            }
            return hasNav;
        }

        boolean isPortrait() {
            return portrait;
        }

        int getStatusBarHeight() {
            return dimen("status_bar_height");
        }

        int getNavBarHeight() {
            return hasNavBar() ? dimen(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        }

        int getNavBarWidth() {
            return hasNavBar() ? dimen("navigation_bar_width") : 0;
        }
    }
}
