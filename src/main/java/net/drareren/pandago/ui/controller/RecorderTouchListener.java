/*
 * Handles the press-to-record gesture. Pressing starts recording. Dragging above the threshold
 * enters a cancel zone that stops the background animation and shows a dark top bar. Releasing
 * below the threshold stops and keeps the recording. Releasing above it, or a cancelled gesture,
 * discards the recording, resets the status and cancels the timer.
 */
package net.drareren.pandago.ui.controller;

import android.view.MotionEvent;
import android.view.View;

import net.drareren.pandago.util.DialogUtils;

class RecorderTouchListener implements View.OnTouchListener {
    private boolean dragging;
    private final float touchThreshold;
    final RecorderController controller;

    RecorderTouchListener(RecorderController controller) {
        this.controller = controller;
        // The 52 dp threshold is converted to pixels once, when the listener is created.
        touchThreshold = DialogUtils.dpToPx(52);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While recordFailed is set, events are left unconsumed, so no recording starts until the
        // popup is dismissed.
        if (controller.recordFailed)
            return false;
        int action = event.getAction();
        float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            controller.updateStatus(1);
            controller.startRecording();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // y is measured from the top of the view and is negative above it. If 52 dp is 156 px,
            // then y = -200 gives a sum of -44, which enters the cancel zone.
            if (!dragging && (touchThreshold + y) < 0) {
                controller.backgroundAnimator.cancel();
                controller.mVoicePanelTopBar.setBackgroundColor(controller.blueDarkColor);
                dragging = true;
            } else if (dragging && (touchThreshold + y) > 0) {
                controller.backgroundAnimator.start();
                dragging = false;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releasing at exactly the threshold (sum 0), or a gesture that the system cancels,
            // takes the cancel branch.
            if (action == MotionEvent.ACTION_UP && (touchThreshold + y) > 0) {
                controller.stopRecording();
            } else {
                controller.recorder.stop(false);
                controller.updateStatus(0);
                controller.cancelTimer();
            }
            // Resetting the flag makes each gesture start outside the cancel zone.
            dragging = false;
        }
        // Consuming ACTION_DOWN is what makes Android deliver the later MOVE and UP events to this
        // listener.
        return true;
    }
}
