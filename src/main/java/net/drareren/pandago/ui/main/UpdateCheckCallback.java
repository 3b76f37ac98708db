/*
 * Retrofit callback for MainActivity's update check. On success it casts the body to AppInfo and
 * shows the update dialog when that version is above the installed version code. It also records
 * the check time, even when no dialog is shown. On failure it only shows the error.
 */
package net.drareren.pandago.ui.main;

import java.util.Calendar;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.network.model.AppInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 版本检查
 */
class UpdateCheckCallback implements Callback {

    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void handleSuccess(AppInfo info, Response response) {
        if (info.version > AppUtils.getAppVersionCode()) {
            DialogUtils.showUpdateDialog(activity.context, info);
        }
        SettingsStore.putLong("last_update_check", Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
    }

    @Override
    public void success(Object o, Response response) {
        // The response body must be an AppInfo, or the cast throws.
        handleSuccess((AppInfo) o, response);
    }
}
