/*
 * Receives the file BitmapUtils produced, or null when loading or saving failed.
 */
package net.drareren.pandago.util;

import java.io.File;

public interface FileResultCallback {
    void onResult(File file);
}
