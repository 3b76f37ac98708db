/*
 * Binds the notice row's image, title and clickable frame layout into NoticeViewHolder by id, and
 * clears them on unbind. Each view is required, so a layout lacking one of the ids fails at bind
 * time. The holder's constructor attaches its click listener to itemLayout after this binding.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class NoticeFragment$NoticeViewHolder$$ViewBinder<T extends NoticeFragment.NoticeViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.notice_item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.notice_item_title, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.notice_item_title, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.notice_item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.notice_item_layout, "field 'itemLayout'");
  }

  @Override public void unbind(T target) {
    target.itemImage = null;
    target.titleText = null;
    target.itemLayout = null;
  }
}
