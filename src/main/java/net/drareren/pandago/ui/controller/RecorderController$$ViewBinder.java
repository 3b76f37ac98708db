/*
 * Connects a RecorderController to the views of its voice panel. bind looks up the title, the
 * switch-to-text icon, the top bar, the speak button and the press hint by id and stores each in
 * its field, and unbind nulls all five. It sets no listeners; the controller attaches them itself
 * after binding the inflated popup view. A missing id makes findRequiredView throw, so the popup
 * layout must contain all five.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class RecorderController$$ViewBinder<T extends RecorderController> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.voice_panel_title, "field 'mVoicePanelTitle'");
        target.mVoicePanelTitle = finder.castView(view, R.id.voice_panel_title, "field 'mVoicePanelTitle'");
        view = finder.findRequiredView(source, R.id.voice_panel_text_switch, "field 'mVoicePanelSwitchBtn'");
        target.mVoicePanelSwitchBtn = finder.castView(view, R.id.voice_panel_text_switch, "field 'mVoicePanelSwitchBtn'");
        view = finder.findRequiredView(source, R.id.voice_panel_top_bar, "field 'mVoicePanelTopBar'");
        target.mVoicePanelTopBar = finder.castView(view, R.id.voice_panel_top_bar, "field 'mVoicePanelTopBar'");
        view = finder.findRequiredView(source, R.id.voice_panel_speak_btn, "field 'mVoicePanelSpeakBtn'");
        target.mVoicePanelSpeakBtn = finder.castView(view, R.id.voice_panel_speak_btn, "field 'mVoicePanelSpeakBtn'");
        view = finder.findRequiredView(source, R.id.voice_order_press_hint, "field 'mVoiceOrderPressHint'");
        target.mVoiceOrderPressHint = finder.castView(view, R.id.voice_order_press_hint, "field 'mVoiceOrderPressHint'");
    }

    @Override
    public void unbind(T target) {
        // After this, updateStatus on the controller can no longer run, because it uses these
        // fields without null checks.
        target.mVoicePanelTitle = null;
        target.mVoicePanelSwitchBtn = null;
        target.mVoicePanelTopBar = null;
        target.mVoicePanelSpeakBtn = null;
        target.mVoiceOrderPressHint = null;
    }
}
