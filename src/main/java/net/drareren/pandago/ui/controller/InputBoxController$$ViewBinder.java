/*
 * Connects an InputBoxController to its views. bind finds the text box, the add-picture button and
 * the send button by id, stores each in the matching field, and attaches a click listener to each
 * button. unbind nulls the same three fields. findRequiredView throws when an id is absent, so the
 * layout must hold all three views.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class InputBoxController$$ViewBinder<T extends InputBoxController> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_list_input_box, "field 'mInputBox'");
        target.mInputBox = finder.castView(view, R.id.message_list_input_box, "field 'mInputBox'");
        view = finder.findRequiredView(source, R.id.message_list_input_add_pic_btn, "field 'mAddPicBtn' and method 'onClick'");
        target.mAddPicBtn = finder.castView(view, R.id.message_list_input_add_pic_btn, "field 'mAddPicBtn'");
        // Each button gets its own listener class, built from this binder and the target; the text
        // box gets no listener here.
        view.setOnClickListener(
                new InputBoxPictureClickListener(this, target)
        );
        view = finder.findRequiredView(source, R.id.message_list_input_send_btn, "field 'mSendBtn' and method 'onClick'");
        target.mSendBtn = finder.castView(view, R.id.message_list_input_send_btn, "field 'mSendBtn'");
        view.setOnClickListener(
                new InputBoxSendClickListener(this, target)
        );
    }

    @Override
    public void unbind(T target) {
        // After this, setInputText's null check is what keeps a late call from failing.
        target.mInputBox = null;
        target.mAddPicBtn = null;
        target.mSendBtn = null;
    }
}
