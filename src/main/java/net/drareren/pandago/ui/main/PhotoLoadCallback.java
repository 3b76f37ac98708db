/*
 * Picasso callback for ImageLoaderActivity: success and error both hide the activity's spinner, so
 * it stops once the load attempt ends.
 */
package net.drareren.pandago.ui.main;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * 图像加载回调
 */
class PhotoLoadCallback implements Callback {

    final ImageLoaderActivity activity;

    PhotoLoadCallback(ImageLoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
