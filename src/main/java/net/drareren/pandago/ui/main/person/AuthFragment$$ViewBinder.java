/*
 * Connects the thirteen view fields of AuthFragment to their views and clears them again. bind
 * resolves each id from the given source, casts the view to the field's type and stores it; unbind
 * writes null back to the same fields. AuthFragment drives both through ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

/**
 * T may be AuthFragment or a subclass, and the fields are written directly, so they must stay
 * non-private in AuthFragment.
 */
public class AuthFragment$$ViewBinder<T extends AuthFragment> implements ViewBinder<T> {
    /**
     * Every view is required. findRequiredView fails with an error naming the quoted field if the
     * id is absent from source, so a layout that drops any one of these ids breaks binding for the
     * whole form. castView then casts to the field's type and fails the same way on a mismatch,
     * for example if auth_type_option is not a RadioGroup.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.auth_name, "field 'mAuthName'");
        target.mAuthName = finder.castView(view, R.id.auth_name, "field 'mAuthName'");
        view = finder.findRequiredView(source, R.id.auth_card_number, "field 'mAuthNumber'");
        target.mAuthNumber = finder.castView(view, R.id.auth_card_number, "field 'mAuthNumber'");
        view = finder.findRequiredView(source, R.id.auth_type_layout, "field 'mAuthLayout'");
        target.mAuthLayout = finder.castView(view, R.id.auth_type_layout, "field 'mAuthLayout'");
        view = finder.findRequiredView(source, R.id.auth_type_option, "field 'mAuthCardType'");
        target.mAuthCardType = finder.castView(view, R.id.auth_type_option, "field 'mAuthCardType'");
        view = finder.findRequiredView(source, R.id.auth_card_image_a, "field 'mAuthImage'");
        target.mAuthImage = finder.castView(view, R.id.auth_card_image_a, "field 'mAuthImage'");
        view = finder.findRequiredView(source, R.id.auth_card_image_b, "field 'mAuthImageContrary'");
        target.mAuthImageContrary = finder.castView(view, R.id.auth_card_image_b, "field 'mAuthImageContrary'");
        view = finder.findRequiredView(source, R.id.auth_switch_title, "field 'mSwitchTitle'");
        target.mSwitchTitle = finder.castView(view, R.id.auth_switch_title, "field 'mSwitchTitle'");
        view = finder.findRequiredView(source, R.id.auth_switch_summary, "field 'mSwitchSummary'");
        target.mSwitchSummary = finder.castView(view, R.id.auth_switch_summary, "field 'mSwitchSummary'");
        view = finder.findRequiredView(source, R.id.auth_switch_layout, "field 'mSwitchLayout'");
        target.mSwitchLayout = finder.castView(view, R.id.auth_switch_layout, "field 'mSwitchLayout'");
        view = finder.findRequiredView(source, R.id.auth_level_title, "field 'mAuthTitle'");
        target.mAuthTitle = finder.castView(view, R.id.auth_level_title, "field 'mAuthTitle'");
        view = finder.findRequiredView(source, R.id.auth_level_summary, "field 'mAuthSummary'");
        target.mAuthSummary = finder.castView(view, R.id.auth_level_summary, "field 'mAuthSummary'");
        view = finder.findRequiredView(source, R.id.auth_card_title, "field 'mAuthPicTitle'");
        target.mAuthPicTitle = finder.castView(view, R.id.auth_card_title, "field 'mAuthPicTitle'");
        view = finder.findRequiredView(source, R.id.auth_change_image_btn, "field 'mChangeBtn'");
        target.mChangeBtn = finder.castView(view, R.id.auth_change_image_btn, "field 'mChangeBtn'");
    }

    /**
     * Nulls every bound field so the fragment keeps no view references after onDestroyView(). A field added to
     * bind must also be cleared here.
     */
    @Override public void unbind(T target) {
        target.mAuthName = null;
        target.mAuthNumber = null;
        target.mAuthLayout = null;
        target.mAuthCardType = null;
        target.mAuthImage = null;
        target.mAuthImageContrary = null;
        target.mSwitchTitle = null;
        target.mSwitchSummary = null;
        target.mSwitchLayout = null;
        target.mAuthTitle = null;
        target.mAuthSummary = null;
        target.mAuthPicTitle = null;
        target.mChangeBtn = null;
    }
}
