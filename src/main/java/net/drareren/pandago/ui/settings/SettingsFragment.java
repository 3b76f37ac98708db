/*
 * Builds the settings list from the settings XML resource and routes each change or click by
 * preference key. The two checkbox toggles are applied at once: the box is checked, a loading
 * dialog is shown, and an installation field is saved. PhoneVisibleCallback or
 * ActiveHelperCallback then closes the dialog, stores the flag and undoes the box on failure.
 * Clicks open other screens, log out, or ask the update service for a newer version through
 * UpdateCheckCallback. Change password opens SettingsActivity with openType 1 under request code
 * 1, and an OK result logs the user out.
 */
package net.drareren.pandago.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.ui.main.person.AboutActivity;
import net.drareren.pandago.ui.main.person.FeedbackActivity;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
                                                                    Preference.OnPreferenceClickListener
{
    /**
     * The checkbox fields are package-visible so the save callbacks can uncheck them after a
     * failed save.
     */
    CheckBoxPreference phonePreference;
    CheckBoxPreference activeHelperPreference;
    /**
     * Captured in onCreate. It is the context for the intents started here and for
     * UpdateCheckCallback's dialog and toast.
     */
    Context activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        activity = getActivity();
        bindPreferences();
    }

    private void bindPreferences()
    {
        phonePreference = (CheckBoxPreference)findPreference("key_phone_visible");
        activeHelperPreference = (CheckBoxPreference)findPreference("key_new_order_push_notice");

        phonePreference.setOnPreferenceChangeListener(this);
        activeHelperPreference.setOnPreferenceChangeListener(this);

        // Checkbox state is read from SettingsStore, not from the preference's own persisted
        // value. When nothing is stored yet, phone visibility defaults to on and active helper to
        // off.
        phonePreference.setChecked(SettingsStore.getBoolean("isPhoneVisible", true));
        activeHelperPreference.setChecked(SettingsStore.getBoolean("isActiveHelper", false));

        findPreference("key_change_password").setOnPreferenceClickListener(this);
        findPreference("key_log_off").setOnPreferenceClickListener(this);
        findPreference("key_check_update").setOnPreferenceClickListener(this);
        findPreference("key_feedback").setOnPreferenceClickListener(this);
        findPreference("key_about").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        final String key = preference.getKey();
        if (key.equals("key_phone_visible"))
        {
            boolean newState = (Boolean)newValue;
            // The box is set by hand because returning false below stops the framework from
            // applying newValue itself.
            phonePreference.setChecked(newState);
            MaterialDialog dialog = DialogUtils.loadingDialog(getActivity(), null);
            dialog.show();
            // Only the checkbox changes here. SettingsStore is written by the callback once the
            // save completes.
            AppUtils.saveInstallationField("isPhoneVisible", newState, new PhoneVisibleCallback(this, dialog, newState));
        }
        else if (key.equals("key_new_order_push_notice"))
        {
            boolean newState = (Boolean)newValue;
            activeHelperPreference.setChecked(newState);
            MaterialDialog dialog = DialogUtils.loadingDialog(getActivity(), null);
            dialog.show();
            AppUtils.saveInstallationField("isActiveHelper", newState, new ActiveHelperCallback(this, dialog, newState));
        }
        // Returning false for every key means no preference stores its own value; keys not handled
        // above change nothing.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        final String key = preference.getKey();
        if (key.equals("key_change_password"))
        {
            Intent intent = new Intent(activity, SettingsActivity.class);
            intent.putExtra("openType", 1);
            // Request code 1 is the value onActivityResult checks to recognise the change-password
            // result.
            startActivityForResult(intent, 1);
        }
        else if (key.equals("key_log_off"))
        {
            App.getInstance().logOut();
            Toast.makeText(getActivity(), R.string.msg_logoff_success, Toast.LENGTH_SHORT).show();
            // Finishes settings with RESULT_OK for whichever activity started it.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        else if (key.equals("key_check_update"))
        {
            // UpdateCheckCallback takes this fragment so it can check that the fragment is
            // attached and use its activity as context.
            NetUtils.createUpdateService().checkUpdate(new UpdateCheckCallback(this));
        }
        else if (key.equals("key_feedback"))
        {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            startActivity(intent);
        }
        else if (key.equals("key_about"))
        {
            Intent intent = new Intent(activity, AboutActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1 acts. It logs out, opens LoginActivity and finishes
        // settings with RESULT_OK; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            App.getInstance().logOut();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
