/*
 * Drives the message input bar: it binds the text box and two buttons, watches typing through an
 * InputBoxTextWatcher, and handles clicks on both buttons. Add picture opens a photo picker
 * dialog, and send posts the box's text as a SendTextEvent and then empties the box. The views are
 * usable from the constructor until onDestroy unbinds them and clears the context.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.main.message.SendTextEvent;

public class InputBoxController extends BaseController {

    @Bind(R.id.message_list_input_box)
    EditText mInputBox;

    @Bind(R.id.message_list_input_send_btn)
    Button mSendBtn;

    @Bind(R.id.message_list_input_add_pic_btn)
    ImageButton mAddPicBtn;

    public InputBoxController(View view) {
        super(view);
        // Binding must come first, because the next line uses mInputBox and the view must contain
        // all three ids.
        ButterKnife.bind(this, view);
        mInputBox.addTextChangedListener(new InputBoxTextWatcher(this));
    }

    public void setInputText(String text) {
        // The views become null after onDestroy unbinds them, so a late call is ignored instead of
        // throwing.
        if (mInputBox != null) {
            mInputBox.setText(text);
        }
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        clearContext();
    }

    /**
     * Returns the box's live Editable and has no null check, so call it only between construction
     * and onDestroy.
     */
    public CharSequence getInputText() {
        return mInputBox.getText();
    }

    @SuppressWarnings("unused")
    @OnClick({ R.id.message_list_input_send_btn, R.id.message_list_input_add_pic_btn })
    public void onClick(View v) {
        // Both ids from the @OnClick list arrive here; any other view id falls through the switch
        // and does nothing.
        switch (v.getId()) {
            case R.id.message_list_input_add_pic_btn:
                AppUtils.showPhotoPickerDialog(getContext(), false).show();
                break;
            // Send puts the current text into a SendTextEvent, posts it as an
            // event and then empties the box.
            case R.id.message_list_input_send_btn:
                SendTextEvent event = new SendTextEvent();
                // The text is copied into a String before the box is cleared, so the event keeps
                // what was typed rather than the emptied Editable.
                event.text = getInputText().toString();
                post(event);
                // clear input box
                mInputBox.setText(null);
                break;
        }
    }
}
