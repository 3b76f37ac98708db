/*
 * Wires the seven views of one helper row into the fields of an ErrandsViewHolder and later lets
 * them go. bind looks each view up by id under the given source and casts it to the field's
 * declared type. unbind clears every field, so the holder stops keeping the views.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

public class OrderDetailFragment$ErrandsViewHolder$$ViewBinder<T extends OrderDetailFragment.ErrandsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the row layout, and the quoted text
        // names the field in that error. Every field is required, so a layout without one of these
        // ids cannot be bound at all.
        view = finder.findRequiredView(source, R.id.errands_item_layout, "field 'itemLayout'");
        target.itemLayout = finder.castView(view, R.id.errands_item_layout, "field 'itemLayout'");
        view = finder.findRequiredView(source, R.id.errands_item_avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.errands_item_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.errands_item_name, "field 'nameText'");
        target.nameText = finder.castView(view, R.id.errands_item_name, "field 'nameText'");
        view = finder.findRequiredView(source, R.id.errands_item_signature, "field 'promiseTimeText'");
        target.promiseTimeText = finder.castView(view, R.id.errands_item_signature, "field 'promiseTimeText'");
        view = finder.findRequiredView(source, R.id.errands_item_exp_level, "field 'expLevelView'");
        target.expLevelView = finder.castView(view, R.id.errands_item_exp_level, "field 'expLevelView'");
        view = finder.findRequiredView(source, R.id.errands_item_auth_level, "field 'authLevelView'");
        target.authLevelView = finder.castView(view, R.id.errands_item_auth_level, "field 'authLevelView'");
        view = finder.findRequiredView(source, R.id.errands_item_distance, "field 'distanceText'");
        target.distanceText = finder.castView(view, R.id.errands_item_distance, "field 'distanceText'");
      }

  /**
   * This must clear the same seven fields that bind sets. If a field is added to the holder, it
   * belongs in both methods.
   */
  @Override public void unbind(T target) {
    target.itemLayout = null;
    target.avatarView = null;
    target.nameText = null;
    target.promiseTimeText = null;
    target.expLevelView = null;
    target.authLevelView = null;
    target.distanceText = null;
  }
}
