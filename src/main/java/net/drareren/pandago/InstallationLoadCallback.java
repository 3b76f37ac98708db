/*
 * Syncs a user's installation record with this device after the query. The first match gets App's
 * installation id, and its authorized, phone-visible and active-helper flags are copied into App
 * and SettingsStore. With no match, even after a failed query, a default record is saved instead.
 * The save is not awaited, and the callback receives the query error, not the save result.
 */
package net.drareren.pandago;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.msg.handler.MessageCallback;

final class InstallationLoadCallback extends FindCallback<UserInstallation> {
    /**
     * This may be null, as when called from findInstallationQuietly.
     */
    final MessageCallback callback;

    InstallationLoadCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(List<UserInstallation> installations, AVException e) {
        UserInstallation installation = null;
        if (installations != null && !installations.isEmpty()) {
            installation = installations.get(0);
            installation.setInstallationId(App.getInstance().getInstallationId());
            App.getInstance().setHelperAuthorized(installation.isAuthorized());
            SettingsStore.putBoolean("isPhoneVisible",
                    installation.isPhoneVisible());
            SettingsStore.putBoolean("isActiveHelper",
                    installation.isActiveHelper());
        }

        if (installation == null) {
            installation = UserInstallation.createDefault();
        }

        installation.saveInBackground();

        if (callback != null) {
            callback.done(e);
        }
    }
}
