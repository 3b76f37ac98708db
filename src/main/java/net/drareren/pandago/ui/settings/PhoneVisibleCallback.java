/*
 * Finishes the asynchronous save of the phone-visibility flag. It closes the loading dialog,
 * reports success or failure in a toast, and writes the flag to SettingsStore. On failure it also
 * turns the checkbox back.
 */
package net.drareren.pandago.ui.settings;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.msg.handler.MessageCallback;

class PhoneVisibleCallback implements MessageCallback
{
    final SettingsFragment owner;
    final MaterialDialog dialog;
    final boolean enabled;

    PhoneVisibleCallback(SettingsFragment owner, MaterialDialog dialog, boolean enabled)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.enabled = enabled;
    }

    @Override
    public void done(AVException e)
    {
        // The dialog is only dismissed while the fragment is attached, since it was created from
        // the fragment's activity.
        if (owner.isAdded())
        {
            dialog.dismiss();
        }
        if (e == null)
        {
            Toast.makeText(App.getInstance(), enabled ? R.string.msg_enable_success : R.string.msg_disable_success, Toast.LENGTH_SHORT).show();
            SettingsStore.putBoolean("isPhoneVisible", enabled);
        }
        else
        {
            Toast.makeText(App.getInstance(), enabled ? R.string.msg_enable_failed : R.string.msg_disable_failed, Toast.LENGTH_SHORT).show();
            // The box was already toggled by onPreferenceChange. A failed save restores it and
            // stores the negated value, so both again match the state before the tap.
            owner.phonePreference.setChecked(!enabled);
            SettingsStore.putBoolean("isPhoneVisible", !enabled);
        }
    }
}
