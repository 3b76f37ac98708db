/*
 * Passes a debounced click on the picture button to InputBoxController.onClick.
 * DebouncingOnClickListener drops clicks that come in quick succession, so one tap reaches the
 * controller once.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InputBoxPictureClickListener extends DebouncingOnClickListener {
    final InputBoxController$$ViewBinder binder;
    final InputBoxController controller;

    InputBoxPictureClickListener(InputBoxController$$ViewBinder inputBoxController$$ViewBinder, InputBoxController controller) {
        this.binder = inputBoxController$$ViewBinder;
        this.controller = controller;
    }

    @Override
    public void doClick(View view) {
        controller.onClick(view);
    }
}
