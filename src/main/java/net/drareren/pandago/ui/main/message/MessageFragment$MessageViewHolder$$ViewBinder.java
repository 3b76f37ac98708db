/*
 * Fills the six view fields of a MessageFragment row holder from that row's view tree. bind finds
 * each required view in source by id and casts it into the matching field, and unbind sets all six
 * back to null. No listeners are attached here; MessageViewHolder sets its own click listeners
 * once binding is done.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class MessageFragment$MessageViewHolder$$ViewBinder<T extends net.drareren.pandago.ui.main.message.MessageFragment.MessageViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids fails inside bind instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.message_item_delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.message_item_delete_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.message_item_avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.message_item_avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.message_item_content_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.message_item_content_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.message_item_content_preview, "field 'previewText'");
    target.previewText = finder.castView(view, R.id.message_item_content_preview, "field 'previewText'");
    view = finder.findRequiredView(source, R.id.message_item_timestamp, "field 'timestampText'");
    target.timestampText = finder.castView(view, R.id.message_item_timestamp, "field 'timestampText'");
    view = finder.findRequiredView(source, R.id.message_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.message_item_layout, "field 'itemLayout'");
  }

  /**
   * Only references are dropped; listeners on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.deleteBtn = null;
    target.avatarView = null;
    target.titleText = null;
    target.previewText = null;
    target.timestampText = null;
    target.itemLayout = null;
  }
}
