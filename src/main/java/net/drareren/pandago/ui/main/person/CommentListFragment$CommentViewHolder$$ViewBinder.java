/*
 * Binds the five views of one comment row to the fields of CommentListFragment.CommentViewHolder
 * and clears them again. The holder's constructor triggers bind through ButterKnife.bind.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class CommentListFragment$CommentViewHolder$$ViewBinder<T extends CommentListFragment.CommentViewHolder> implements ViewBinder<T> {
    /**
     * Each id is required in the row layout, so a row view missing one of them fails binding with
     * an error naming the quoted field. castView fails the same way if a view does not match its
     * field's type.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.comment_avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.comment_avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.comment_username, "field 'nameText'");
        target.nameText = finder.castView(view, R.id.comment_username, "field 'nameText'");
        view = finder.findRequiredView(source, R.id.comment_rate_bar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.comment_rate_bar, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.comment_content, "field 'contentText'");
        target.contentText = finder.castView(view, R.id.comment_content, "field 'contentText'");
        view = finder.findRequiredView(source, R.id.comment_timestamp, "field 'timestampText'");
        target.timestampText = finder.castView(view, R.id.comment_timestamp, "field 'timestampText'");
    }

    /**
     * Clears exactly the five fields written by bind, so a field added there must also be cleared
     * here.
     */
    @Override public void unbind(T target) {
        target.avatarView = null;
        target.nameText = null;
        target.ratingBar = null;
        target.contentText = null;
        target.timestampText = null;
    }
}
