package net.drareren.pandago.ui.main;

import a.a.a.a.k;

import android.view.View;

/**
 * 图像点击回调
 */
class PhotoTapHandler implements k {

    final ImageLoaderActivity activity;

    PhotoTapHandler(ImageLoaderActivity activity) {
        this.activity = activity;
    }

    /**
     * The tap coordinates are ignored. Any tap toggles the bars.
     */
    @Override
    public void a(View view, float x, float y) {
        activity.onPhotoClick(view);
    }
}
