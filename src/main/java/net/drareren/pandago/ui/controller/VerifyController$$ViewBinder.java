/*
 * Connects a VerifyController to the registration views. bind looks up the phone box, the code
 * box, the verify button and the next button by id and stores each in its field, and unbind nulls
 * all four. It attaches no listeners, because the controller adds its text watchers itself and
 * gets its click listener from setButtonClickListener. findRequiredView throws if the layout lacks
 * any of the ids.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class VerifyController$$ViewBinder<T extends VerifyController> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.register_phone, "field 'mPhoneText'");
        target.mPhoneText = finder.castView(view, R.id.register_phone, "field 'mPhoneText'");
        view = finder.findRequiredView(source, R.id.register_verify_code, "field 'mVerifyCodeText'");
        target.mVerifyCodeText = finder.castView(view, R.id.register_verify_code, "field 'mVerifyCodeText'");
        view = finder.findRequiredView(source, R.id.register_verify_btn, "field 'mVerifyBtn'");
        target.mVerifyBtn = finder.castView(view, R.id.register_verify_btn, "field 'mVerifyBtn'");
        view = finder.findRequiredView(source, R.id.register_next_btn, "field 'mNextBtn'");
        target.mNextBtn = finder.castView(view, R.id.register_next_btn, "field 'mNextBtn'");
    }

    @Override public void unbind(T target) {
        target.mPhoneText = null;
        target.mVerifyCodeText = null;
        target.mVerifyBtn = null;
        target.mNextBtn = null;
    }
}
