/*
 * Hosts one of two message screens in a single container. initViews picks NoticeFragment when
 * openType is 1 or the intent carries "com.avoscloud.Data", and otherwise
 * MessageDetailListFragment; it hands the fragment the intent extras and sets the app's unread
 * count to 0. A new intent either rebuilds through initViews or passes its extras to the current
 * first fragment's parseArguments. A fragment that implements ConditionCheck is kept from attach
 * time and asked isSatisfied on back press. Some OK results go on to the "messageDetail" fragment.
 */
package net.drareren.pandago.ui.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.widget.ConditionCheck;

public class MessageDetailActivity extends BaseToolbarActivity {

    /**
     * Read in initViews with 0 as the default, then compared in onNewIntent to decide whether to
     * rebuild.
     */
    private int openType;
    private ConditionCheck conditionCheck;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConditionCheck) {
            try {
                conditionCheck = (ConditionCheck) fragment;
            } catch (Exception ignore) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

    }

    @Override
    protected void initViews() {
        openType = getIntent().getIntExtra("openType", 0);

        Fragment fragment;
        String tag;
        if (openType == 1 || getIntent().hasExtra("com.avoscloud.Data")) {
            fragment = new NoticeFragment();
            tag = "notice";
        } else {
            fragment = new MessageDetailListFragment();
            tag = "messageDetail";
        }
        fragment.setArguments(getIntent().getExtras());
        // replace swaps out any fragment already in the container, so a rebuild from onNewIntent
        // still leaves one fragment there. The tag is what onActivityResult looks up.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();

        // The count is reset on each build, including each rebuild from onNewIntent.
        App.getInstance().setUnreadCount(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conditionCheck != null) {
            conditionCheck = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different openType always rebuilds the content; the same type rebuilds only if there
        // is no first fragment or isAdded() is false for it.
        if (intent.getIntExtra("openType", 0) != openType) {
            initViews();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (null == fragments || fragments.isEmpty()
                    || !fragments.get(0).isAdded()) {
                initViews();
            } else {
                // The current fragment gets the new extras with openType overwritten to -1.
                intent.putExtra("openType", -1);
                ((BaseFragment) fragments.get(0))
                        .parseArguments(intent.getExtras());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (android.app.Activity.RESULT_OK == resultCode) {
            // Only OK results for request codes 9165 and 9166 are forwarded, and only to the
            // "messageDetail" fragment while it is visible; the notice fragment never receives
            // them here.
            if (requestCode == 9166 || requestCode == 9165) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("messageDetail");
                if (fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets isSatisfied before the default back handling runs.
        if (conditionCheck != null) {
            conditionCheck.isSatisfied();
        }
        super.onBackPressed();
    }

}
