/*
 * Reports the result of saving the isActiveHelper installation field: a non-null exception shows a
 * failure toast, and success shows nothing.
 */
package net.drareren.pandago.ui.main.person;

import android.widget.Toast;

import com.avos.avoscloud.AVException;

import net.drareren.pandago.msg.handler.MessageCallback;

class PushEnableResultHandler implements MessageCallback {

    final AuthPushDialogCallback dialogCallback;

    PushEnableResultHandler(AuthPushDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void done(AVException e) {
        if (e != null) {
            // The context is taken from the dialog callback's fragment, whose activity was
            // finished right after the save was started.
            Toast.makeText(
                    dialogCallback.fragment.getAppContext(),
                    "开启失败，请在设置中重新开启", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
