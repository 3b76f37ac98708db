/*
 * UI helpers that convert dp to pixels using a lazily cached screen density and build
 * MaterialDialog loading, confirm and update dialogs. They also hide the soft keyboard, strike
 * through text and create the oval transformation that AvatarUtils applies to avatars. Density is
 * read once from App's resources and kept in a static field.
 */
package net.drareren.pandago.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Transformation;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.AppInfo;
import net.drareren.pandago.widget.UpdateDialogCallback;

public class DialogUtils {
    /**
     * Zero means the density has not been read yet.
     */
    private static float density = 0;

    public static float getDensity() {
        if (density == 0) {
            try {
                density = App.getInstance().getResources().getDisplayMetrics().density;
            } catch (Exception e) {
                // If the resources cannot be read, 2 is used, and because it is non-zero it is
                // kept for the rest of the run.
                density = 2;
            }
        }
        return density;
    }

    public static int dpToPx(int dp) {
        float scale = getDensity();
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) ((dp * scale) + 0.5f);
    }

    public static MaterialDialog loadingDialog(Context context, String message) {
        if (message == null) {
            // A null message falls back to the loading string resource.
            message = context.getString(R.string.msg_loading);
        }
        // The dialog is built but not shown, shows indeterminate progress and cannot be cancelled,
        // so the caller must show it and later dismiss it.
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    /**
     * A Builder is returned rather than a dialog, so callers can attach callbacks before building
     * and showing it.
     */
    public static MaterialDialog.Builder confirmDialog(Context c, int title, int message) {
        return new MaterialDialog.Builder(c)
                .title(title)
                .content(message)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel);
    }

    public static MaterialDialog.Builder confirmDialog(Context c, String title, String message) {
        return new MaterialDialog.Builder(c)
                .title(title)
                .content(message)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel);
    }

    public static void showUpdateDialog(Context context, AppInfo info) {
        View v = View.inflate(context, R.layout.view_update, null);
        TextView updateVersionName = (TextView) v.findViewById(R.id.update_version_name);
        TextView updateVersionDescription = (TextView) v.findViewById(R.id.update_version_description);
        
        // For example, versionShort "1.2" and version "12" display as "1.2(12)".
        updateVersionName.setText(info.versionShort + "(" + info.version + ")");
        updateVersionDescription.setText(info.changelog);
        
        // Passing true with the custom view asks the library to wrap it in a scroll view, so a
        // long changelog can scroll.
        new MaterialDialog.Builder(context)
                .title(R.string.title_update_available)
                .customView(v, true)
                .positiveText(R.string.btn_download)
                .negativeText(R.string.btn_ignore)
                .callback(new UpdateDialogCallback())
                .build()
                .show();
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    public static void strikeThrough(TextView text) {
        // OR-ing the flag keeps every paint flag the view already has.
        text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static Transformation roundedTransform() {
        return new com.makeramen.roundedimageview.RoundedTransformationBuilder()
                .cornerRadiusDp(0.0F)
                .oval(true)
                .build();
    }
}
