/*
 * Forwards taps on the PhotoView to ImageLoaderActivity.onPhotoClick; the tap coordinates are
 * ignored, so any tap toggles the action bar.
 */
package net.drareren.pandago.ui.main;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.view.View;

/**
 * 图像点击回调
 */
class PhotoTapHandler implements PhotoViewAttacher.OnPhotoTapListener {

    final ImageLoaderActivity activity;

    PhotoTapHandler(ImageLoaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.onPhotoClick(view);
    }
}
