/*
 * Hosts the registration flow. It inflates one fragment container and, on a fresh start, adds a
 * PhoneVerifyFragment with openType 1, the registration mode that selects VerifyController.
 */
package net.drareren.pandago.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

public class RegisterActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void initViews() {
        // A recreated activity keeps the fragment that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;
        Fragment fragment = new PhoneVerifyFragment();
        Bundle args = new Bundle();
        // LoginActivity starts this activity for a result and closes itself when RESULT_OK comes
        // back from here.
        args.putInt("openType", 1);
        fragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

}
