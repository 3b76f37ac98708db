/*
 * Lists the current user's helper comments under a leading spacer row, fetched from the user
 * service and refreshed by swipe. loadPageData requests the comments with a callback built on this
 * fragment, and the rows read the comments field. Position 0 is always the spacer, so each list
 * position is one ahead of its index into comments.
 */
package net.drareren.pandago.ui.main.person;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Comments.Comment;
import net.drareren.pandago.network.model.Login.UserInfo;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

public class CommentListFragment extends RecyclerFragment {

    /**
     * Null or empty means no rows at all, not even the spacer.
     */
    List<Comment> comments;

    @Override
    protected boolean shouldLoadData() {
        refresh();
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 builds a comment row; any other type, in practice the 2 given to position 0,
        // builds a spacer.
        if (viewType == 0) {
            View view = getInflater().inflate(
                    R.layout.list_item_comment_full, parent, false);
            holder = new CommentViewHolder(this, view);
        } else
            holder = new SpacerViewHolder(getAppContext());
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            // 第0项为占位，评论从第1项开始
            Comment comment = comments.get(position - 1);
            UserInfo userInfo = comment.getUserInfo();
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.nameText.setText(userInfo.getName());
            AvatarUtils.loadAvatarOrNotice(userInfo.getId())
                    .into(viewHolder.avatarView);
            viewHolder.contentText.setText(comment.getContent());
            viewHolder.ratingBar.setRating(comment.getRate());
            viewHolder.timestampText.setText(comment.getDate());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getAppContext(), 1));
    }

    @Override
    protected int getItemCount() {
        // Example: 3 comments give 4 items; an empty or null list gives 0 rather than a lone
        // spacer.
        return comments == null || comments.isEmpty() ? 0 : comments.size() + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class creates
        // the fragment.
        setSwipeEnabled(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPageData(int page) {
        NetUtils.createUserService().getHelperComment(
                AvatarUtils.getUserId(),
                new CommentListCallback(this));
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        final CommentListFragment fragment;

        @Bind(R.id.comment_avatar)
        ImageView avatarView;

        @Bind(R.id.comment_username)
        TextView nameText;

        @Bind(R.id.comment_rate_bar)
        RatingBar ratingBar;

        @Bind(R.id.comment_content)
        TextView contentText;

        @Bind(R.id.comment_timestamp)
        TextView timestampText;

        public CommentViewHolder(CommentListFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected int getItemViewType(int position) {
        // 2 marks the spacer at position 0 and matches no comment branch in createViewHolder or
        // bindViewHolder.
        return position == 0 ? 2 : 0;
    }
}
