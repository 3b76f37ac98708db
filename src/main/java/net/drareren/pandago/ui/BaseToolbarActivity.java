/*
 * Base activity that wraps each content layout in a toolbar layout, colors the toolbar and, from
 * KitKat on, the status bar, and makes the home button finish the activity. Setting content flows
 * from setContentView to setContentViewWithToolbar to setContentViewInternal, which inflates the
 * wrapper, inserts the layout, runs setupToolbar and then calls the subclass's initViews. onCreate
 * asks for a translucent status bar before the superclass sets up the window. onTitleChanged
 * copies activity titles into a custom title TextView found in the toolbar. It also offers plain
 * and sticky EventBus posting.
 */
package net.drareren.pandago.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.util.StatusBarTinter;

/**
 * Activity has the appcompat toolbar
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {
    /**
     * Holds this activity itself, assigned in onCreate.
     */
    public Context context;
    private int toolbarColor = 0;
    private StatusBarTinter tintManager;
    private TextView titleView;

    /**
     * Returns null when the layout has no R.id.toolbar; on KitKat and later the status bar tint is
     * still applied in that case.
     */
    protected Toolbar setupToolbar(int color) {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);

            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title lookup and up-arrow setup run only while titleView is null, so once a
                // toolbar_title view has been found, later calls skip them.
                if (titleView == null) {
                    final View titleView = findViewById(R.id.toolbar_title);
                    if (titleView != null)
                        this.titleView = (TextView) titleView;
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_return);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
        // The built-in title is hidden because titles are shown through titleView, which
        // onTitleChanged keeps up to date.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tintManager == null)
                tintManager = new StatusBarTinter(this);
            tintManager.setStatusBarVisible(true);
            tintManager.setTintColor(color);
        }
        toolbarColor = color;
        return toolbar;
    }

    protected void setContentViewWithColor(int layoutResId, int color) {
        // The color argument is a color resource id, turned into a color value here; the content
        // always goes below the toolbar.
        setContentViewInternal(layoutResId, true, true, getResources().getColor(color));
    }

    protected void setContentViewWithToolbar(int layoutResId, boolean hasToolbar) {
        // Without a toolbar the color is 0 and unused, because setContentViewInternal then skips
        // setupToolbar.
        setContentViewInternal(layoutResId, hasToolbar, true, hasToolbar ? getResources().getColor(R.color.new_red) : 0);
    }

    protected void setContentViewInternal(int layoutResId, boolean hasToolbar, boolean belowToolbar, int toolbarColor) {
        if (hasToolbar) {
            // belowToolbar appends the content after the toolbar layout's existing children.
            // Otherwise the content goes into a frame at index 0, so it is drawn beneath the other
            // children.
            super.setContentView(belowToolbar ? R.layout.activity_toolbar : R.layout.activity_toolbar_nest);

            View layout = getLayoutInflater().inflate(layoutResId, null, false);

            if (belowToolbar) {
                LinearLayout container = (LinearLayout) findViewById(R.id.toolbar_container);
                container.addView(layout);
            } else {
                FrameLayout container = (FrameLayout) findViewById(R.id.toolbar_container);
                container.addView(layout, 0);
            }

            setupToolbar(toolbarColor);
        } else {
            super.setContentView(layoutResId);
        }
        // initViews runs last, after the content and the toolbar exist, so subclasses can look up
        // their views there.
        initViews();
    }

    protected void post(Object object) {
        // Unlike postEvent, this is not sticky, so only subscribers registered at posting time
        // receive the event.
        de.greenrobot.event.EventBus.getDefault().post(object);
    }

    public void postEvent(Object event) {
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
    }


    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected abstract void initViews();

    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is added before super.onCreate, so the window already has it before
        // any content is set.
        setTranslucentStatus();
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    protected TextView getTitleView() {
        return titleView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returned;
        // android.R.id.home is the up arrow enabled in setupToolbar; it closes this activity
        // instead of opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            returned = true;
        } else {
            returned = super.onOptionsItemSelected(item);
        }

        return returned;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any plain setContentView call in a subclass therefore gets the toolbar wrapper with the
        // new_red color.
        setContentViewWithToolbar(layoutResID, true);
    }
}
