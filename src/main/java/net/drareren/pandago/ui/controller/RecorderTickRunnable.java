/*
 * Ticks once per second while recording: it adds one to recordSeconds and shows the total in the
 * hint, so after three ticks the hint shows "3s".
 */
package net.drareren.pandago.ui.controller;

import net.drareren.pandago.R;

class RecorderTickRunnable implements Runnable {
    final RecorderController controller;

    RecorderTickRunnable(RecorderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.recordSeconds++;
        controller.mVoiceOrderPressHint.setText(controller.getContext().getString(R.string.hint_voice_order_press_recording, controller.recordSeconds + "s"));
        // Reposts itself on the shared static handler, so it keeps ticking until something removes
        // it from that handler.
        RecorderController.handler.postDelayed(this, 1000);
    }
}
