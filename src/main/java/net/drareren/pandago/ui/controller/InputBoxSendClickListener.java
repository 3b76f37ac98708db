package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks to the controller, the same way as the picture button's listener.
 */
class InputBoxSendClickListener extends DebouncingOnClickListener {
    final InputBoxController$$ViewBinder binder;
    final InputBoxController controller;

    InputBoxSendClickListener(InputBoxController$$ViewBinder inputBoxController$$ViewBinder, InputBoxController controller) {
        this.binder = inputBoxController$$ViewBinder;
        this.controller = controller;
    }

    @Override
    public void doClick(View view) {
        controller.onClick(view);
    }
}
