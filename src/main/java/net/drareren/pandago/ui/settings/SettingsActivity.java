/*
 * Hosts the settings screens in one container and chooses what to show from the openType intent
 * extra.
 */
package net.drareren.pandago.ui.settings;

import android.os.Bundle;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.ui.account.PhoneVerifyFragment;

public class SettingsActivity extends BaseToolbarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void initViews()
    {
        // openType 0, which is also the default when the extra is absent, shows the preference
        // list. 1 shows phone verification under the change-password title, as SettingsFragment
        // requests. Any other value leaves the container empty.
        switch (getIntent().getIntExtra("openType", 0))
        {
            case 0:
            {
                // SettingsFragment is a framework PreferenceFragment, so it goes through the
                // framework fragment manager rather than the support one used in the next case.
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
                break;
            }
            case 1:
            {
                // A recreated activity keeps the fragment that the fragment manager restored.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new PhoneVerifyFragment()).commit();
                setTitle(R.string.pref_change_password);
                break;
            }
            default:
                break;
        }
    }
}
