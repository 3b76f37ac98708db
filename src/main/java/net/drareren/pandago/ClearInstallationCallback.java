/*
 * Blanks the installation id on the first UserInstallation the query returned and saves it in the
 * background. A null or empty result, including a failed query, leaves everything unchanged.
 */
package net.drareren.pandago;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import net.drareren.pandago.model.UserInstallation;

final class ClearInstallationCallback extends FindCallback<UserInstallation> {
    @Override
    public void done(List<UserInstallation> installations, AVException e) {
        if (installations != null && !installations.isEmpty()) {
            UserInstallation installation = installations.get(0);
            installation.setInstallationId("");
            installation.saveInBackground();
        }
    }
}
