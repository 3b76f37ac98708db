/*
 * Looks up each view of an errand list row by its resource id in the row view and casts it to the
 * type of the matching ErrandsViewHolder field. It stores each view in that field, and unbind
 * clears the same eleven fields. The ErrandsViewHolder constructor triggers this through
 * ButterKnife.bind, so every field is set before the constructor touches it. findRequiredView
 * fails when an id is missing from the inflated layout, so each id here must exist in that row
 * layout.
 */
package net.drareren.pandago.ui.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class ErrandListFragment$ErrandsViewHolder$$ViewBinder<T extends ErrandListFragment.ErrandsViewHolder> implements ViewBinder<T> {
  /**
   * source is the view handed to ButterKnife.bind; the single local view is reused for each lookup
   * and cast pair.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the id is absent; castView
    // uses the same text if the view's class cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.errands_item_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.errands_item_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.errands_item_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.errands_item_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.errands_item_signature, "field 'signatureText'");
    target.signatureText = finder.castView(view, R.id.errands_item_signature, "field 'signatureText'");
    view = finder.findRequiredView(source, R.id.errands_item_info_layout, "field 'infoLayout'");
    target.infoLayout = finder.castView(view, R.id.errands_item_info_layout, "field 'infoLayout'");
    view = finder.findRequiredView(source, R.id.errands_item_exp_level, "field 'expLevelView'");
    target.expLevelView = finder.castView(view, R.id.errands_item_exp_level, "field 'expLevelView'");
    view = finder.findRequiredView(source, R.id.errands_item_auth_level, "field 'authLevelView'");
    target.authLevelView = finder.castView(view, R.id.errands_item_auth_level, "field 'authLevelView'");
    view = finder.findRequiredView(source, R.id.errands_item_distance, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.errands_item_distance, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.errands_item_message_btn, "field 'messageBtn'");
    target.messageBtn = finder.castView(view, R.id.errands_item_message_btn, "field 'messageBtn'");
    view = finder.findRequiredView(source, R.id.errands_item_phone_btn, "field 'phoneBtn'");
    target.phoneBtn = finder.castView(view, R.id.errands_item_phone_btn, "field 'phoneBtn'");
    view = finder.findRequiredView(source, R.id.errands_item_contact_layout, "field 'contactLayout'");
    target.contactLayout = finder.castView(view, R.id.errands_item_contact_layout, "field 'contactLayout'");
    view = finder.findRequiredView(source, R.id.errands_item_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.errands_item_layout, "field 'contentLayout'");
  }

  /**
   * Nulls every field bound above so the holder stops referencing the row's views; any method call
   * through these fields afterwards throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nameText = null;
    target.signatureText = null;
    target.infoLayout = null;
    target.expLevelView = null;
    target.authLevelView = null;
    target.distanceText = null;
    target.messageBtn = null;
    target.phoneBtn = null;
    target.contactLayout = null;
    target.contentLayout = null;
  }
}
