/*
 * Hosts an OrderDetailFragment in a single container layout and passes the launching intent's
 * extras to it as arguments.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

public class OrderDetailActivity extends BaseToolbarActivity {

    @Override
    protected void initViews() {
        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        Fragment fragment = new OrderDetailFragment();
        // The fragment reads its arguments from whatever extras the caller put on the intent.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_container must provide the fragment_container id that initViews adds the
        // fragment into.
        setContentView(R.layout.activity_container);
    }
}
