/*
 * Swaps the send button for the picture button as the input text becomes non-empty, and swaps them
 * back when it becomes empty.
 */
package net.drareren.pandago.ui.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputBoxTextWatcher implements TextWatcher {
    /**
     * Records which button is showing, so visibility changes only when the text switches between
     * empty and non-empty, not on every keystroke.
     */
    private boolean hasText;
    final InputBoxController controller;

    InputBoxTextWatcher(InputBoxController controller) {
        this.controller = controller;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!hasText && s.length() > 0) {
            controller.mSendBtn.setVisibility(View.VISIBLE);
            controller.mAddPicBtn.setVisibility(View.GONE);
            hasText = true;
        } else if (hasText && s.length() <= 0) {
            // INVISIBLE keeps the send button's layout space while it is hidden. The picture
            // button is removed with GONE instead.
            controller.mSendBtn.setVisibility(View.INVISIBLE);
            controller.mAddPicBtn.setVisibility(View.VISIBLE);
            hasText = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
