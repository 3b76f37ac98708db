/*
 * Opens an ErrandDetailFragment inside activity_container and gives it the launching intent's
 * extras as its arguments. Whatever keys the caller put on the intent reach the fragment
 * unchanged.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

public class ErrandDetailActivity extends BaseToolbarActivity {

    @Override
    protected void initViews() {
        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        Fragment fragment = new ErrandDetailFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then receives
        // null arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
