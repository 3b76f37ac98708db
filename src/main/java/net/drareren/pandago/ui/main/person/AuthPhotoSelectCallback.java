/*
 * Handles a selected photo the same way AuthPhotoPickCallback handles a picked one: a non-null
 * file goes to AuthFragment.loadAuthImage, and null shows a read-error toast.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import java.io.File;

import net.drareren.pandago.R;
import net.drareren.pandago.util.FileResultCallback;

class AuthPhotoSelectCallback implements FileResultCallback {

    final AuthFragment fragment;

    AuthPhotoSelectCallback(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(File file) {
        // Only null is checked; any other file object is handed straight on.
        if (file != null) {
            fragment.loadAuthImage(file);
        } else {
            Toast.makeText(fragment.getAppContext(), R.string.msg_read_photo_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
