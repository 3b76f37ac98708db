/*
 * Turns a comment list response into the fragment's items rows and reloads the fragment's display.
 * A non-empty list replaces all rows, while an empty or missing list keeps the current rows and
 * marks the last page. A failed request or a non-200 status shows the error and stops the refresh.
 */
package net.drareren.pandago.ui.main.person;

import java.util.List;

import net.drareren.pandago.network.model.Comments;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ErrandCommentsCallback implements Callback<BaseResponse<Comments>> {

    final ErrandDetailFragment fragment;

    ErrandCommentsCallback(ErrandDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(BaseResponse<Comments> commentsBaseResponse, Response response) {
        handleCommentsResponse(commentsBaseResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.stopRefresh();
    }

    public void handleCommentsResponse(BaseResponse<Comments> commentsBaseResponse, Response response) {
        if (commentsBaseResponse.status == 200) {
            List<Comments.Comment> comments = commentsBaseResponse.data.getCommentList();
            // Items are left unchanged here, so the rows from an earlier load stay on screen.
            if (comments == null || comments.isEmpty()) {
                fragment.setLastPageLoaded(true);
                fragment.stopRefresh();
            } else {
                // Rows are rebuilt from scratch in the order 1, -1, one 0 per comment, 2; three
                // comments give six rows: 1, -1, 0, 0, 0, 2.
                fragment.items.clear();
                fragment.items.add(new CommentItem(fragment, 1, null));
                int count = comments.size();
                for (int i=0; i<count; ++i) {
                    if (i == 0) {
                        fragment.items.add(new CommentItem(fragment, -1, null));
                    }
                    fragment.items.add(new CommentItem(fragment, 0, comments.get(i)));
                }
                fragment.items.add(new CommentItem(fragment, 2, null));
                fragment.forceLoad();
            }
        } else {
            NetUtils.showHttpResponseError(response);
            fragment.stopRefresh();
        }
    }
}
