/*
 * Finishes the visibility-checked path of AppUtils.callPhone. After the installation query, it
 * closes the loading dialog and then either opens the dialer or shows an alert. Only the first
 * record's phone-visible flag is consulted. A query error shows the service error instead.
 */
package net.drareren.pandago;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.NetUtils;

final class DialPhoneCallback extends FindCallback<UserInstallation> {
    private final MaterialDialog dialog;
    private final String number;
    private final Context context;

    DialPhoneCallback(MaterialDialog dialog, String number, Context context) {
        this.dialog = dialog;
        this.number = number;
        this.context = context;
    }

    @Override
    public void done(List<UserInstallation> installations, AVException e) {
        // Dismissing first clears the spinner whatever branch follows, the error branch included.
        dialog.dismiss();
        if (e != null) {
            NetUtils.showAvError(e);
        } else if (installations != null && !installations.isEmpty()) {
            if (installations.get(0).isPhoneVisible()) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + number));
                context.startActivity(dialIntent);
            } else {
                final MaterialDialog d = DialogUtils.confirmDialog(
                        context, R.string.title_alert, R.string.msg_user_phone_not_visible)
                        .negativeText(null).build();
                d.show();
            }
        } else {
            // 未加载到Installation
            final MaterialDialog d = DialogUtils.confirmDialog(
                    context, R.string.title_alert, R.string.msg_user_phone_not_visible)
                    .negativeText(null).build();
            d.show();
        }
    }
}
