/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.feedback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.avos.avoscloud.AVException;

import java.util.ArrayList;
import java.util.List;

/** Comments added here are kept in memory; sync sends the new ones, then gives back all of them. */
public class FeedbackThread {
    static final FeedbackThread defaultThread = new FeedbackThread();

    private final List<Comment> comments = new ArrayList<>();
    private final List<Comment> unsent = new ArrayList<>();
    private String contact;

    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, AVException e);

        void onCommentsFetch(List<Comment> comments, AVException e);
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public synchronized void add(Comment comment) {
        comments.add(comment);
        unsent.add(comment);
    }

    /** Test hook (the SDK's own name): every comment of the thread, oldest first. */
    public synchronized List<Comment> getCommentsList() {
        return new ArrayList<>(comments);
    }

    public void sync(final SyncCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Comment> sent;
                List<Comment> all;
                synchronized (FeedbackThread.this) {
                    sent = new ArrayList<>(unsent);
                    unsent.clear();
                    all = new ArrayList<>(comments);
                }
                for (Comment c : sent) {
                    Log.i("AVOSCloud", "feedback from " + contact + ": " + c.getContent());
                }
                callback.onCommentsSend(sent, null);
                callback.onCommentsFetch(all, null);
            }
        });
    }
}
