/*
 * Main screen with three bottom buttons that switch between the home, message and person fragments
 * in main_container. Every switch goes through onNavBtnClick. It hides all added fragments and
 * shows the chosen one, creating it under its tag on first use. It gates message and person behind
 * login and records currentNavId. That id survives recreation through the saved state, and
 * onResume opens home while it is 0. Back presses go to the last attached ConditionCheck fragment.
 */
package net.drareren.pandago.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import java.util.Calendar;
import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.ui.main.home.HomeFragment;
import net.drareren.pandago.ui.main.message.MessageFragment;
import net.drareren.pandago.ui.main.person.PersonFragment;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.ConditionCheck;

/**
 * 主界面
 */
public class MainActivity extends BaseToolbarActivity {

    private ImageButton homeButton;
    private ImageButton messageButton;
    private ImageButton personButton;
    private int currentNavId;

    private ConditionCheck backHandlerFragment;

    /**
     * After a return from background (status above 0), it checks only when more than 12 hours
     * (43,200,000 ms) have passed since the last successful check. For example, 13 hours gives
     * 46,800,000 ms and a check. A missing timestamp defaults to now, giving 0 and no check.
     */
    private void checkForUpdate() {
        boolean updateCheck;

        if (App.getInstance().getStatus() > 0) {

            long now = Calendar.getInstance().getTimeInMillis();
            long lastCheckTime = SettingsStore.getLong("last_update_check", now);
            //12小时更新一次
            updateCheck = now - lastCheckTime > 1000 * 3600 * 12;

        } else {
            // With status 0 the check runs exactly when AppUtils.isUpdateIgnored() returns true.
            updateCheck = AppUtils.isUpdateIgnored();
        }


        if (updateCheck) {
            // UpdateCheckCallback stores last_update_check only on success, so a failed request
            // does not start a new 12-hour wait.
            NetUtils.createUpdateService().checkUpdate(new UpdateCheckCallback(this));
        }
    }

    private void clearNavSelection() {
        homeButton.setSelected(false);
        messageButton.setSelected(false);
        personButton.setSelected(false);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConditionCheck) {
            try {
                this.backHandlerFragment = (ConditionCheck) fragment;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void initViews() {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        homeButton = (ImageButton) findViewById(R.id.main_nav_home);
        messageButton = (ImageButton) findViewById(R.id.main_nav_msg);
        personButton = (ImageButton) findViewById(R.id.main_nav_person);

        checkForUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Codes 12 and 13 are the ones onNavBtnClick passes to
        // requireLogin, so after a successful login the message or person tab is reopened. The
        // other codes are forwarded to the fragment with the matching tag and dropped if it does
        // not exist.
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment;

            switch (requestCode) {
                case 12:
                    onNavBtnClick(messageButton);
                    break;
                case 13:
                    onNavBtnClick(personButton);
                    break;
                case 15:
                case 18:
                    fragment = getSupportFragmentManager().findFragmentByTag("home");
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 16:
                    fragment = getSupportFragmentManager().findFragmentByTag("person");
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case 17:
                    fragment = getSupportFragmentManager().findFragmentByTag("message");
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Without a ConditionCheck fragment the default back handling runs, and if isSatisfied
        // returns true nothing else happens. Otherwise back first returns to home. On home it
        // marks the app as background (status 1) and moves the task back instead of finishing, so
        // onResume later sees status above 0.
        if (backHandlerFragment == null) {
            super.onBackPressed();
        } else {
            if (!this.backHandlerFragment.isSatisfied()) {
                if (currentNavId != homeButton.getId()) {
                    onNavBtnClick(homeButton.getId());
                } else {
                    App.getInstance().setStatus(1);
                    App.getInstance().enterBackground();
                    moveTaskToBack(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.backHandlerFragment = null;
    }

    public void onNavBtnClick(int id) {
        // Selecting the current tab does nothing. Otherwise every added fragment is hidden first,
        // so only the chosen one is visible after commit; fragments are reused by tag, not
        // recreated.
        if (id != currentNavId) {
            Fragment fragment = null;

            final FragmentManager fm = this.getSupportFragmentManager();
            final FragmentTransaction tr = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment f : fragments) {
                    if (f.isAdded()) {
                        tr.hide(f);
                    }
                }
            }

            clearNavSelection();

            if (id == homeButton.getId()) {
                this.setTitle(getString(R.string.title_home));

                homeButton.setSelected(true);
                fragment = fm.findFragmentByTag("home");
                if (fragment == null) {
                    fragment = new HomeFragment();
                    tr.add(R.id.main_container, fragment, "home");
                }
            } else if (id == messageButton.getId()) {

                // When login is required the tab is not opened. currentNavId is reset to 0 so the
                // call for home is not skipped as a repeat, which reselects home after
                // clearNavSelection cleared it. The transaction with its hides is never committed.
                if (AppUtils.requireLogin(this, 12)) {
                    //重置为0
                    currentNavId = 0;
                    onNavBtnClick(homeButton);
                    return;
                }

                this.setTitle(getString(R.string.title_message));

                messageButton.setSelected(true);
                fragment = fm.findFragmentByTag("message");
                if (fragment == null) {
                    fragment = new MessageFragment();
                    tr.add(R.id.main_container, fragment, "message");
                }
            } else if (id == personButton.getId()) {

                if (AppUtils.requireLogin(this, 13)) {
                    //重置为0
                    currentNavId = 0;
                    onNavBtnClick(homeButton);
                    return;
                }

                personButton.setSelected(true);
                this.setTitle(getString(R.string.title_person));
                fragment = fm.findFragmentByTag("person");
                if (fragment == null) {
                    fragment = new PersonFragment();
                    tr.add(R.id.main_container, fragment, "person");
                }
            }

            tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            tr.show(fragment).commit();
            // commit only schedules the transaction, so on a tab's first visit onSelected runs
            // before the new fragment is attached.
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).onSelected();
            }

            // Leaving home closes the home fragment's FAB menu if that fragment exists.
            if (id != homeButton.getId()) {
                HomeFragment homeFragment = (HomeFragment) fm.findFragmentByTag("home");
                if (homeFragment != null) {
                    homeFragment.closeFabMenu();
                }
            }

            currentNavId = id;
        }
    }

    public void onNavBtnClick(View view) {
        this.onNavBtnClick(view.getId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reopens the tab saved in onSaveInstanceState. This runs before onResume, so onResume
        // does not force home, and fragments restored under their tags are found and reused.
        onNavBtnClick(savedInstanceState.getInt("id", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();

        App app = App.getInstance();
        // Status above 0 marks a return from background. checkForUpdate runs before the status is
        // reset so it uses the 12-hour rule.
        if (app.getStatus() > 0) {
            app.exitBackground();
            app.restoreState();
            checkForUpdate();
            app.setStatus(0);
        }

        if (currentNavId == 0) {
            onNavBtnClick(homeButton);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", currentNavId);
    }
}
