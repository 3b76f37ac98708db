/*
 * Handles the photo-picker dialog: item 0 starts the camera and any other item opens a gallery
 * picker. With useCrop, the camera uses code 9163 with no output file and the gallery goes through
 * Crop.pickImage. Without it, the camera writes to the full photo file under 9165, and
 * ACTION_GET_CONTENT runs under 9166. Results reach the hosting Activity's onActivityResult, which
 * must handle these codes. The context must therefore be an Activity.
 */
package net.drareren.pandago;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

final class PicChoiceListener implements MaterialDialog.ListCallback {
    final boolean useCrop;
    final Context context;

    PicChoiceListener(boolean useCrop, Context context) {
        this.useCrop = useCrop;
        this.context = context;
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
        if (which == 0) {
            if (useCrop) {
                startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 9163);
            } else {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image to this fixed file, so each
                // new shot replaces the last one.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.
                        fromFile(AppUtils.getFullPhotoFile()));
                try {
                    ((Activity) context).startActivityForResult(takeIntent, 9165);
                } catch (ActivityNotFoundException e) {
                    // If no camera app can handle the intent, a toast is shown instead of a crash.
                    Toast.makeText(context, R.string.crop__pick_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (useCrop) {
                // The Crop library starts the picker itself, under its own request code.
                com.soundcloud.android.crop.Crop.pickImage((Activity) context);
            } else {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*");
                try {
                    ((Activity) context).startActivityForResult(pickIntent, 9166);
                } catch (ActivityNotFoundException e) {
                    // If no app can pick images, the same toast is shown.
                    Toast.makeText(context, R.string.crop__pick_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The camera for the crop path: Crop has no camera helper, so the photo comes back as the
     * bitmap extra "data" with request code 9163.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
        }
    }
}
