/*
 * When the recorder dialog is dismissed, this stops any playback still running and then releases
 * the recorder.
 */
package net.drareren.pandago.ui.controller;

import android.content.DialogInterface;

class RecorderDismissListener implements DialogInterface.OnDismissListener {
    final RecorderController controller;

    RecorderDismissListener(RecorderController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checks for null first because no player exists until something has been played.
        if (controller.player != null && controller.player.isPlaying())
            controller.player.stop();
        controller.releaseRecorder();
    }
}
