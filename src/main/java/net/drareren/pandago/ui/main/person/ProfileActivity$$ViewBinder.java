/*
 * Fills the eight profile form fields of a ProfileActivity by finding each required view by id and
 * casting it to the field's type. The avatar image, the sex radio group and six text inputs are
 * bound in bind, and unbind clears the same eight fields.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  /**
   * Each view must exist in the activity's layout; a missing id makes findRequiredView fail, and
   * the quoted field name appears in the error.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_avatar_preview, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.profile_avatar_preview, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.profile_nickname_edit, "field 'mNickNameText'");
    target.mNickNameText = finder.castView(view, R.id.profile_nickname_edit, "field 'mNickNameText'");
    // castView returns the type of the field being assigned, so this view comes back as the
    // RadioGroup that ProfileActivity listens to.
    view = finder.findRequiredView(source, R.id.profile_sex_option, "field 'mSexRadio'");
    target.mSexRadio = finder.castView(view, R.id.profile_sex_option, "field 'mSexRadio'");
    view = finder.findRequiredView(source, R.id.profile_signature_edit, "field 'mSignatureText'");
    target.mSignatureText = finder.castView(view, R.id.profile_signature_edit, "field 'mSignatureText'");
    view = finder.findRequiredView(source, R.id.profile_alipay_edit, "field 'mAlipayText'");
    target.mAlipayText = finder.castView(view, R.id.profile_alipay_edit, "field 'mAlipayText'");
    view = finder.findRequiredView(source, R.id.profile_phone_edit, "field 'mPhoneText'");
    target.mPhoneText = finder.castView(view, R.id.profile_phone_edit, "field 'mPhoneText'");
    view = finder.findRequiredView(source, R.id.profile_qq_edit, "field 'mQQText'");
    target.mQQText = finder.castView(view, R.id.profile_qq_edit, "field 'mQQText'");
    view = finder.findRequiredView(source, R.id.profile_email_edit, "field 'mEmailText'");
    target.mEmailText = finder.castView(view, R.id.profile_email_edit, "field 'mEmailText'");
  }

  /**
   * Clears every field that bind set so the activity stops holding on to its views.
   */
  @Override public void unbind(T target) {
    target.mAvatarView = null;
    target.mNickNameText = null;
    target.mSexRadio = null;
    target.mSignatureText = null;
    target.mAlipayText = null;
    target.mPhoneText = null;
    target.mQQText = null;
    target.mEmailText = null;
  }
}
