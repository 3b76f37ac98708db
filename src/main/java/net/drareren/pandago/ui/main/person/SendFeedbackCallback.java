/*
 * Receives the result of sending feedback through the AVOS Cloud feedback thread. With no error it
 * shows a "sent" toast and clears the message editor; otherwise it shows the error. The dialog
 * passed in is dismissed either way, and fetched comments are ignored.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;

import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.util.NetUtils;

class SendFeedbackCallback implements FeedbackThread.SyncCallback {

    final FeedbackActivity activity;
    final MaterialDialog dialog;
    SendFeedbackCallback(FeedbackActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCommentsFetch(List<Comment> list, AVException e) {
        //do nothing
    }

    @Override
    public void onCommentsSend(List<Comment> list, AVException e) {
        if (e == null) {
            Toast.makeText(activity, R.string.msg_feedback_sent, Toast.LENGTH_SHORT).show();
            activity.mMessageEditor.getText().clear();
        } else {
            NetUtils.showAvError(e);
        }
        dialog.dismiss();
    }
}
