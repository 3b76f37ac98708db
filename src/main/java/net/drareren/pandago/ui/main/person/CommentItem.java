/*
 * One row of the comments list; ErrandCommentsCallback creates rows of type 1, -1, 0 and 2, and
 * only type 0 rows carry a comment.
 */
package net.drareren.pandago.ui.main.person;

import net.drareren.pandago.network.model.Comments;

class CommentItem {

    final ErrandDetailFragment fragment;
    public int type;
    public Comments.Comment comment;

    public CommentItem(ErrandDetailFragment fragment, int type, Comments.Comment comment) {
        this.fragment = fragment;
        this.type = type;
        this.comment = comment;
    }
}
