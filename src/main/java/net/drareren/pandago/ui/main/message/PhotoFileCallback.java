/*
 * Receives a photo file. A non-null file is sent as an image message by the detail fragment, and
 * null shows a short error toast.
 */
package net.drareren.pandago.ui.main.message;

import android.widget.Toast;

import java.io.File;

import net.drareren.pandago.R;
import net.drareren.pandago.util.FileResultCallback;

class PhotoFileCallback
        implements FileResultCallback {
    final MessageDetailListFragment fragment;

    PhotoFileCallback(MessageDetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(File file) {
        if (file != null) {
            fragment.sendImage(file);
        } else {
            Toast.makeText(fragment.getAppContext(), R.string.msg_read_photo_error, Toast.LENGTH_SHORT).show();
        }
    }
}
