/*
 * Runs after a newly created default installation is saved. On success, the parent's key and value
 * go into SettingsStore. In every case, the result goes to the parent's callback when one is set.
 */
package net.drareren.pandago;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

class NewInstallationSaveCallback extends SaveCallback {
    final SaveInstallationFieldCallback parent;

    NewInstallationSaveCallback(SaveInstallationFieldCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            SettingsStore.putBoolean(parent.key, parent
                    .value);
        }
        if (parent.callback != null) {
            parent.callback.done(e);
        }
    }
}
