/*
 * When the recorder popup is dismissed, this restores full window alpha and clears recordFailed,
 * so RecorderTouchListener handles presses again.
 */
package net.drareren.pandago.ui.controller;

import android.widget.PopupWindow;

class RecorderPopupDismissListener implements PopupWindow.OnDismissListener {
    final RecorderController controller;

    RecorderPopupDismissListener(RecorderController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.setWindowAlpha(1.0f);
        controller.recordFailed = false;
    }
}
