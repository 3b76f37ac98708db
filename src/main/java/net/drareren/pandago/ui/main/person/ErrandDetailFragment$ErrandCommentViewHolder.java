package net.drareren.pandago.ui.main.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;

/**
 * One comment row. Its views are bound in the constructor, so they are set before
 * bindCommentViewHolder writes to them.
 */
class ErrandDetailFragment$ErrandCommentViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.comment_username)
    TextView usernameText;
    @Bind(R.id.comment_timestamp)
    TextView timestampText;
    @Bind(R.id.comment_content)
    TextView contentText;
    @Bind(R.id.comment_rate_bar)
    RatingBar ratingBar;

    final ErrandDetailFragment fragment;

    public ErrandDetailFragment$ErrandCommentViewHolder(ErrandDetailFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        ButterKnife.bind(this, view);
    }
}
