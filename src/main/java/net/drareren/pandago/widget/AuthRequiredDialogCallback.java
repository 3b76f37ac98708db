/*
 * Opens AuthActivity when the dialog's positive button is pressed, starting it from the dialog's
 * own context; the other buttons do nothing.
 */
package net.drareren.pandago.widget;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import net.drareren.pandago.ui.main.person.AuthActivity;

public class AuthRequiredDialogCallback extends MaterialDialog.ButtonCallback
{
    @Override
    public void onPositive(MaterialDialog dialog)
    {
        Context context = dialog.getContext();
        Intent intent = new Intent(context, AuthActivity.class);
        context.startActivity(intent);
    }
}
