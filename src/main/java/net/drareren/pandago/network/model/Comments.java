/*
 * Wraps a comments response and turns each raw record, shaped as model, pk and fields, into a
 * Comment holding those fields plus the pk. Comment exposes the content, rating mark, order id,
 * reply, formatted times and the commenting user as a Login.UserInfo.
 */
package net.drareren.pandago.network.model;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.response.ResponseResult;

public class Comments extends ResponseResult
{
    public List<Comment> getCommentList()
    {
        if (getInt("comments_convert") > 0)
        {
            return (List<Comment>) getObjectList("comment");
        }
        else
        {
            List<? extends BaseData> clist = getObjectList("comments");
            // A missing or empty comments list yields null instead of an empty list.
            if (clist != null && !clist.isEmpty())
            {
                FieldBody<Comment> body;
                List<Comment> comments = new ArrayList<>();
                for (Object obj : clist)
                {
                    Comment comment = new Comment();
                    // Each element must be a map. A new FieldBody per element keeps one record's
                    // entries from carrying into the next.
                    body = new FieldBody<Comment>().parse(obj);
                    comment.putAll(body.getFields());
                    // pk sits beside fields in the raw record, so it is copied in separately.
                    comment.putInt("pk", body.getPk());
                    comments.add(comment);
                }
                return comments;
            }
        }
        return null;
    }

    public static class Comment extends BaseData
    {
        public String getContent()
        {
            return getString("content");
        }

        public String getDate()
        {
            return getDate(getTime());
        }

        public int getOrderId()
        {
            return getInt("order");
        }

        public int getRate()
        {
            return getInt("mark");
        }

        public String getTime()
        {
            return getString("time");
        }

        public String getTimestamp()
        {
            return getTimestamp(getTime());
        }

        public Login.UserInfo getUserInfo()
        {
            // The helpee entry is read as a map and wrapped as the commenter's user info.
            return new Login.UserInfo(getObjectMap("helpee"));
        }

        public String reply()
        {
            return getString("reply");
        }
    }
}
