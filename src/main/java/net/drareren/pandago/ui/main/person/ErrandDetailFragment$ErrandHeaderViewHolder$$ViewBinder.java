/*
 * Wires the ten views of the errand header row into an ErrandHeaderViewHolder, whose constructor
 * runs this through ButterKnife.bind before it touches any field. Each field is found by id in
 * source and then cast to its declared type, so a missing id or a view of the wrong type fails the
 * bind with the quoted field name. unbind nulls the same ten fields, dropping the holder's hold on
 * the row's views.
 */
package net.drareren.pandago.ui.main.person;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class ErrandDetailFragment$ErrandHeaderViewHolder$$ViewBinder<T extends ErrandDetailFragment.ErrandHeaderViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.errands_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.errands_item_layout, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.errands_item_contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.errands_item_contact_layout, "field 'contactLayout'");
    view = finder.findRequiredView(source, R.id.errands_item_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.errands_item_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.errands_item_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.errands_item_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.errands_item_exp_level, "field 'expLevelView'");
    target.expLevelView = finder.castView(view, R.id.errands_item_exp_level, "field 'expLevelView'");
    view = finder.findRequiredView(source, R.id.errands_item_auth_level, "field 'authLevelView'");
    target.authLevelView = finder.castView(view, R.id.errands_item_auth_level, "field 'authLevelView'");
    view = finder.findRequiredView(source, R.id.errands_item_distance, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.errands_item_distance, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.errands_item_signature, "field 'signatureText'");
    target.signatureText = finder.castView(view, R.id.errands_item_signature, "field 'signatureText'");
    // The message and phone buttons are bound as ImageView fields; the holder attaches its click
    // listener to them after this bind returns.
    view = finder.findRequiredView(source, R.id.errands_item_message_btn, "field 'messageBtn'");
    target.messageBtn = finder.castView(view, R.id.errands_item_message_btn, "field 'messageBtn'");
    view = finder.findRequiredView(source, R.id.errands_item_phone_btn, "field 'phoneBtn'");
    target.phoneBtn = finder.castView(view, R.id.errands_item_phone_btn, "field 'phoneBtn'");
  }

  @Override public void unbind(T target) {
    // Any field left out here would keep its view referenced after unbind.
    target.itemLayout = null;
    target.contactLayout = null;
    target.avatarView = null;
    target.nameText = null;
    target.expLevelView = null;
    target.authLevelView = null;
    target.distanceText = null;
    target.signatureText = null;
    target.messageBtn = null;
    target.phoneBtn = null;
  }
}
