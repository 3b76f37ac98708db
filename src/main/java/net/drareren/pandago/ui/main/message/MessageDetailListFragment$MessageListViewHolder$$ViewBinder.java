/*
 * Wires a MessageListViewHolder to the views of one message row. bind finds each of the four
 * required views in source by resource id and casts it into the holder's field. It also forwards
 * long presses on the text bubble to onTextLongClick and taps on the image bubble to onImageClick.
 * unbind sets the four fields back to null.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class MessageDetailListFragment$MessageListViewHolder$$ViewBinder<T extends net.drareren.pandago.ui.main.message.MessageDetailListFragment.MessageListViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The same view object is kept for the cast and for any listener that follows, so a listener
    // always lands on the view that the field refers to.
    view = finder.findRequiredView(source, R.id.message_detail_left_avatar, "field 'leftAvatar'");
    target.leftAvatar = finder.castView(view, R.id.message_detail_left_avatar, "field 'leftAvatar'");
    view = finder.findRequiredView(source, R.id.message_detail_right_avatar, "field 'rightAvatar'");
    target.rightAvatar = finder.castView(view, R.id.message_detail_right_avatar, "field 'rightAvatar'");
    view = finder.findRequiredView(source, R.id.message_detail_content_text, "field 'contentText' and method 'onTextLongClick'");
    target.contentText = finder.castView(view, R.id.message_detail_content_text, "field 'contentText'");
    // The holder's return value is passed straight back, so onTextLongClick returning true marks
    // the long press as consumed.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onTextLongClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.message_detail_content_image, "field 'contentImage' and method 'onImageClick'");
    target.contentImage = finder.castView(view, R.id.message_detail_content_image, "field 'contentImage'");
    // DebouncingOnClickListener routes taps through doClick and drops a tap that comes right after
    // another one.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageClick(
            p0
          );
        }
      });
  }

  /**
   * Only the references are dropped; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.leftAvatar = null;
    target.rightAvatar = null;
    target.contentText = null;
    target.contentImage = null;
  }
}
