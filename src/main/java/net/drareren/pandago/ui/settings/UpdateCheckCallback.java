/*
 * Handles the reply to an update check started from SettingsFragment. On HTTP 200 it compares the
 * server's version with the installed version code, shows either the update dialog or an
 * up-to-date toast, and records when the check happened. Other statuses and transport failures are
 * reported through NetUtils.
 */
package net.drareren.pandago.ui.settings;

import android.widget.Toast;

import java.util.Calendar;

import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.network.model.AppInfo;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UpdateCheckCallback implements Callback<AppInfo>
{
    final SettingsFragment owner;

    UpdateCheckCallback(SettingsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void success(AppInfo appInfo, Response response)
    {
        handleUpdateResponse(appInfo, response);
    }

    @Override
    public void failure(RetrofitError error)
    {
        NetUtils.showRetrofitError(error);
    }

    public void handleUpdateResponse(AppInfo appInfo, Response response)
    {
        if (response.getStatus() == 200)
        {
            // Only a strictly greater version offers an update. For example, server version 12
            // against installed 12 shows the up-to-date toast.
            if (appInfo.version > AppUtils.getAppVersionCode())
            {
                // The dialog needs an attached fragment. When the fragment is detached, the newer
                // version is not shown, but the check time is still saved.
                if (owner.isAdded())
                {
                    DialogUtils.showUpdateDialog(owner.activity, appInfo);
                }
            }
            else
            {
                Toast.makeText(owner.activity, R.string.msg_app_up_to_date, Toast.LENGTH_SHORT).show();
            }
            // Milliseconds since the epoch, stored only after a 200 reply, so a failed check
            // leaves the previous time in place.
            SettingsStore.putLong("last_update_check", Calendar.getInstance().getTimeInMillis());
        }
        else
        {
            NetUtils.showHttpResponseError(response);
        }
    }
}
