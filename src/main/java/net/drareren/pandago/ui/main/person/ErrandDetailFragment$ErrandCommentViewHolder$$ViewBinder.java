/*
 * Copies the four comment-row views from a layout into an ErrandCommentViewHolder, and clears them
 * again. bind finds each view by id in source and casts it to the type of its target field. unbind
 * sets every field back to null, so the holder stops referencing the views.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class ErrandDetailFragment$ErrandCommentViewHolder$$ViewBinder<T extends ErrandDetailFragment.ErrandCommentViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field name, when the layout lacks the id, so all
    // four ids must exist in the inflated comment layout.
    view = finder.findRequiredView(source, R.id.comment_username, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.comment_username, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.comment_timestamp, "field 'timestampText'");
    target.timestampText = finder.castView(view, R.id.comment_timestamp, "field 'timestampText'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.comment_content, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.comment_rate_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.comment_rate_bar, "field 'ratingBar'");
  }

  @Override public void unbind(T target) {
    target.usernameText = null;
    target.timestampText = null;
    target.contentText = null;
    target.ratingBar = null;
  }
}
