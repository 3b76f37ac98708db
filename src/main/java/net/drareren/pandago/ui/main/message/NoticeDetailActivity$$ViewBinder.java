/*
 * Binds NoticeDetailActivity's four views by id. bind finds each required view in source and casts
 * it into the matching field, and unbind sets those fields back to null. findRequiredView fails if
 * an id is missing, and the quoted field name appears in that error. Both methods must cover the
 * same fields.
 */
package net.drareren.pandago.ui.main.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_detail_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.notice_detail_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.notice_detail_timestamp, "field 'mTimestampText'");
    target.mTimestampText = finder.castView(view, R.id.notice_detail_timestamp, "field 'mTimestampText'");
    view = finder.findRequiredView(source, R.id.notice_detail_image, "field 'mDetailImage'");
    target.mDetailImage = finder.castView(view, R.id.notice_detail_image, "field 'mDetailImage'");
    view = finder.findRequiredView(source, R.id.notice_detail_text, "field 'mContentText'");
    target.mContentText = finder.castView(view, R.id.notice_detail_text, "field 'mContentText'");
  }

  /**
   * Clearing the fields drops the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mTimestampText = null;
    target.mDetailImage = null;
    target.mContentText = null;
  }
}
