/*
 * Shows the price dialog again after a price under the minimum. It is posted so that it runs after
 * the current callback returns.
 */
package net.drareren.pandago.ui.controller;

class ShowDialogOnMinRunnable implements Runnable {
    final PriceInputDialogCallback listener;

    ShowDialogOnMinRunnable(PriceInputDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.dialog.show();
    }
}
