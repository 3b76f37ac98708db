/*
 * Shows the price dialog again after empty input. It is posted to the input view, so it runs after
 * the current button callback returns.
 */
package net.drareren.pandago.ui.controller;

class ShowDialogOnEmptyRunnable implements Runnable {
    final PriceInputDialogCallback listener;

    ShowDialogOnEmptyRunnable(PriceInputDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.dialog.show();
    }
}
