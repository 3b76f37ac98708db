/*
 * Stores the comment list from one Retrofit response in CommentListFragment, and stops the refresh
 * indicator when the request fails.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import net.drareren.pandago.network.model.Comments;
import net.drareren.pandago.network.response.BaseResponse;
import net.drareren.pandago.util.NetUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CommentListCallback implements Callback {

    final CommentListFragment fragment;

    CommentListCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleComments(BaseResponse<Comments> baseResponse,
            Response response) {
        if (baseResponse.status == 200) {
            // The list is stored even when it is null or empty, so the fragment reloads with
            // whatever the server sent, and the toast below follows.
            fragment.comments = baseResponse.data.getCommentList();
            fragment.forceLoad();
            if (fragment.comments == null || fragment.comments.isEmpty()) {
                Toast.makeText(fragment.getAppContext(), "暂无评论", Toast.LENGTH_SHORT).show();
            }
            // Set after every successful response whatever the list size, so this single response
            // stands for the whole list.
            fragment.setLastPageLoaded(true);
        } else {
            NetUtils.showHttpResponseError(response);
            fragment.stopRefresh();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        NetUtils.showRetrofitError(error);
        fragment.stopRefresh();
    }

    @Override
    public void success(Object baseResponse, Response response) {
        handleComments((BaseResponse<Comments>) baseResponse, response);
    }
}
