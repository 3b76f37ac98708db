/*
 * Handles the update dialog's buttons. The positive button starts the update download and tells
 * the user; the negative one stores today's date under key_ignore_update.
 */
package net.drareren.pandago.widget;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.util.NetUtils;

public class UpdateDialogCallback extends MaterialDialog.ButtonCallback
{
    @Override
    public void onPositive(MaterialDialog dialog)
    {
        NetUtils.downloadUpdate();
        Toast.makeText(dialog.getContext(), R.string.msg_download_update, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegative(MaterialDialog dialog)
    {
        // The date string from AppUtils is parsed as a long, so it must contain digits only or
        // parseLong throws NumberFormatException.
        SettingsStore.edit().putLong("key_ignore_update",
                                     Long.parseLong(AppUtils.getTodayDateString())).apply();
    }
}
