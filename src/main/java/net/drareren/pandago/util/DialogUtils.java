package net.drareren.pandago.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.bb;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.AppInfo;
import net.drareren.pandago.widget.UpdateDialogCallback;

public class DialogUtils {
    private static float density = 0;

    public static float getDensity() {
        if (density == 0) {
            try {
                density = App.getInstance().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                density = 2;
            }
        }
        return density;
    }

    public static int dpToPx(int px) {
        float scale = getDensity();
        return (int) ((px * scale) + 0.5f);
    }

    public static MaterialDialog loadingDialog(Context context, String message) {
        if (message == null) {
            message = context.getString(R.string.msg_loading);
        }
        return new com.afollestad.materialdialogs.h(context)
                .b(message)
                .a(true, 0)
                .a(false)
                .e();
    }

    public static com.afollestad.materialdialogs.h confirmDialog(Context c, int title, int message) {
        return new com.afollestad.materialdialogs.h(c)
                .a(title)
                .b(message)
                .e(R.string.btn_ok)
                .f(R.string.btn_cancel);
    }

    public static com.afollestad.materialdialogs.h confirmDialog(Context c, String title, String message) {
        return new com.afollestad.materialdialogs.h(c)
                .a(title)
                .b(message)
                .e(R.string.btn_ok)
                .f(R.string.btn_cancel);
    }

    public static void showUpdateDialog(Context context, AppInfo info) {
        View v = View.inflate(context, R.layout.view_update, null);
        TextView updateVersionName = (TextView) v.findViewById(R.id.update_version_name);
        TextView updateVersionDescription = (TextView) v.findViewById(R.id.update_version_description);
        
        updateVersionName.setText(info.versionShort + "(" + info.version + ")");
        updateVersionDescription.setText(info.changelog);
        
        new com.afollestad.materialdialogs.h(context)
                .a(R.string.title_update_available)
                .a(v, true)
                .e(R.string.btn_download)
                .f(R.string.btn_ignore)
                .a(new UpdateDialogCallback())
                .e()
                .show();
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    public static void strikeThrough(TextView text) {
        text.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static bb roundedTransform() {
        return new com.makeramen.roundedimageview.f()
                .a(0.0F)
                .a(true)
                .a();
    }
}
