/*
 * Collects a feedback message and sends it through the feedback library's default thread, with the
 * user's phone set as the contact. The submit click runs validateForm first, so a blank message
 * only shows a toast. Otherwise the comment is added, a loading dialog is shown, and sync starts
 * with a SendFeedbackCallback that holds the dialog.
 */
package net.drareren.pandago.ui.main.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;

public class FeedbackActivity extends BaseToolbarActivity {
    @Bind(R.id.feedback_message)
    EditText mMessageEditor;

    @OnClick(R.id.feedback_submit_btn)
    public void onSubmitFeedback(View v) {
        if (validateForm()) {
            FeedbackAgent agent = new FeedbackAgent(this);
            Comment comment = new Comment(mMessageEditor.getText().toString());
            FeedbackThread feedbackThread = agent.getDefaultThread();
            // getUserInfo() must return a user here; its phone becomes the thread's contact.
            feedbackThread.setContact(AvatarUtils.getUserInfo().getPhone());
            feedbackThread.add(comment);
            MaterialDialog sendingDialog = DialogUtils.loadingDialog(this, null);
            sendingDialog.show();
            // The callback receives the dialog; nothing in this method dismisses it.
            feedbackThread.sync(new SendFeedbackCallback(this, sendingDialog));
        }
    }

    private boolean validateForm() {
        if (FormatUtils.isBlank(mMessageEditor.getText())) {
            Toast.makeText(this, R.string.msg_form_incomplete, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_return_black);
        getTitleView().setTextColor(Color.BLACK);
        // Binding looks the views up in the content view, so the layout set in onCreate must
        // already be in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithColor(R.layout.activity_feedback, R.color.app_background);
    }
}
