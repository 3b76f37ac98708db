/*
 * Wraps a floating action menu with two buttons: the text button opens SubmitOrderActivity for a
 * result, and the voice button opens a recorder popup. The recorder is created on the first voice
 * click and kept in recorderController. The constructor binds the views and installs an icon
 * toggle animation that swaps the menu icon between its shrink and grow phases. The lifecycle
 * methods pass through to the recorder when one exists. onPause also closes the menu, and
 * onDestroy drops the recorder and the context, so getContext returns null after it.
 */
package net.drareren.pandago.ui.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.main.home.SubmitOrderActivity;

public class AddMenuController extends BaseController implements View.OnClickListener {

    /**
     * Stays null until the first voice click and is set back to null in onDestroy, so each user
     * checks for null first.
     */
    private RecorderController recorderController;

    FloatingActionMenu menu;

    public AddMenuController(View addMenuView) {
        super(addMenuView);
        menu = ButterKnife.findById(addMenuView, R.id.fab_add_menu);
        // A tap anywhere outside the open menu closes it.
        menu.setClosedOnTouchOutside(true);

        FloatingActionButton mAddTextMenu = ButterKnife.findById(addMenuView, R.id.fab_add_text);
        FloatingActionButton mAddVoiceMenu = ButterKnife.findById(addMenuView, R.id.fab_add_voice);
        mAddTextMenu.setOnClickListener(this);
        mAddVoiceMenu.setOnClickListener(this);

        initToggleAnimation();
    }

    private void initToggleAnimation() {
        AnimatorSet set = new AnimatorSet();

        // Both phases animate the menu icon view. The icon first shrinks to 20% of its size, then
        // grows back to full size.
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(menu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // Only scaleInX gets the listener because X and Y start together, so the icon is swapped
        // once per toggle at the start of the grow phase.
        scaleInX.addListener(new ToggleIconListener(this));

        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) makes the 150 ms grow start once the 50 ms shrink ends. The overshoot
        // interpolator with tension 2 applies to all four animators, so the icon bounces past its
        // target before settling.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        menu.setIconToggleAnimatorSet(set);
    }

    public void setMenuToggleListener(FloatingActionMenu.OnMenuToggleListener listener) {
        menu.setOnMenuToggleListener(listener);
    }

    @Override
    public void onStart() {
        if (recorderController != null) {
            recorderController.onStart();
        }
    }

    @Override
    public void onDestroy() {
        if (recorderController != null) {
            recorderController.onDestroy();
        }
        recorderController = null;
        clearContext();
    }

    @Override
    public void onPause() {
        if (recorderController != null) {
            recorderController.onPause();
        }
        // Pausing closes the menu with animation, so it is not left open when the screen is shown
        // again.
        closeMenu();
    }

    public boolean isMenuOpen() {
        return menu.isOpened();
    }

    public void closeMenu() {
        menu.close(true);
    }

    /**
     * The recorder is created on first use and then reused. It is built on the menu, whose context
     * is the Activity; the menu's root view is the popup's anchor.
     */
    public void openVoiceRecorder() {
        // The popup is anchored on the menu's root view, which is read before the recorder may be
        // created.
        View menuView = menu.getRootView();
        if (recorderController == null) {
            recorderController = new RecorderController(menu);
        }
        recorderController.showAt(menuView);
    }

    public View getMenuView() {
        return menu;
    }

    @Override
    public void onClick(View v) {

        // The menu closes without animation before the login check, so it is closed even when the
        // click is dropped below.
        menu.close(false);

        // When requireLogin returns true, the click goes no further and neither action runs.
        if (AppUtils.requireLogin(getContext(), 11)) {
            return;
        }

        switch (v.getId()) {
            // The cast needs the context to be an Activity. The result comes back to that
            // Activity's onActivityResult with request code 15.
            case R.id.fab_add_text:
                ((Activity) getContext()).startActivityForResult(new Intent(
                        getContext(), SubmitOrderActivity.class), 15);
                break;
            case R.id.fab_add_voice:
                openVoiceRecorder();
                break;
            default:
                break;
        }
    }

}
