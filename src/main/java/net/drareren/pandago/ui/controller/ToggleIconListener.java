package net.drareren.pandago.ui.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import net.drareren.pandago.R;

class ToggleIconListener extends AnimatorListenerAdapter {
    final AddMenuController owner;

    ToggleIconListener(AddMenuController menu) {
        this.owner = menu;
    }

    /**
     * The icon is chosen from menu.isOpened() as it stands when the scale-in begins, which is after the
     * shrink.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        owner.menu.getMenuIconView().setImageResource(owner.menu.isOpened()
                ? R.drawable.ic_clear_white_24dp : R.drawable.ic_want_text);
    }
}
