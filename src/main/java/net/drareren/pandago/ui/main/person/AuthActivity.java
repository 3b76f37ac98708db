/*
 * Hosts the identity form in fragment_container. On a fresh start it picks between the helper
 * agreement and the auth form, and it passes activity results down to the visible fragment. A user
 * of type 0 who has not yet accepted the helper licence gets ArgumentFragment opened with openType
 * 1; every other user gets AuthFragment directly.
 */
package net.drareren.pandago.ui.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.ui.main.ArgumentFragment;

public class AuthActivity extends BaseToolbarActivity {

    @Override
    protected void initViews() {
        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        Fragment fragment;
        // 加入自动打开义工申请界面的判断
        if (App.getInstance().getUserType() == 0 &&
            !SettingsStore.getBoolean("accept_helper_licence", false)) {
            fragment = new ArgumentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("openType", 1);
            fragment.setArguments(bundle);
        } else {
            fragment = new AuthFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 将结果交给第一个符合条件的fragment处理
        for (Fragment fragment : getSupportFragmentManager().getFragments()){
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
