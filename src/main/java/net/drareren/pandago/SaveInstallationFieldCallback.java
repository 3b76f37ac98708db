/*
 * Writes one boolean field to the current user's installation record after the lookup from
 * AppUtils.saveInstallationField. A first match is updated, App's helper authorization is
 * refreshed from it, a blank installation id is filled in, and the record is saved via
 * InstallationSaveCallback. An empty result with no error saves a new default record via
 * NewInstallationSaveCallback. A query error skips saving and goes straight to the callback. Both
 * save callbacks read these fields.
 */
package net.drareren.pandago;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.msg.handler.MessageCallback;
import net.drareren.pandago.util.FormatUtils;

final class SaveInstallationFieldCallback extends FindCallback<UserInstallation> {
    final String key;
    final boolean value;
    final MessageCallback callback;

    SaveInstallationFieldCallback(String key, boolean value, MessageCallback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void done(List<UserInstallation> installations, AVException e) {
        if (installations != null && !installations.isEmpty()) {
            final UserInstallation installation = installations.get(0);
            // The field is set on the record before the save, so SettingsStore is updated only
            // after the server accepts it.
            installation.put(key, value);
            // 授权信息在这里重新设置
            App.getInstance().setHelperAuthorized(installation.isAuthorized());
            if (FormatUtils.isBlank(installation.getInstallationId())) {
                // 某些情况下有可能没有初始化installation
                installation.setInstallationId(App.getInstance().getInstallationId());
            }
            installation.saveInBackground(new InstallationSaveCallback(this));
        } else if (e == null) {
            // a new one
            final UserInstallation installation = UserInstallation.createDefault();
            installation.put(key, value);
            installation.saveInBackground(new NewInstallationSaveCallback(this));
        } else {
            if (callback != null) {
                callback.done(e);
            }
        }
    }
}
