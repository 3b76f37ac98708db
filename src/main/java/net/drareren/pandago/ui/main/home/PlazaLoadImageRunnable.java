/*
 * Loads the first plaza gallery image with Picasso into the adapter's first ImageView, and does
 * nothing when there is no URL. The activity's galleryAdapter must be set before this runs.
 */
package net.drareren.pandago.ui.main.home;

import android.text.TextUtils;

import net.drareren.pandago.AppUtils;

class PlazaLoadImageRunnable implements Runnable {
    final PlazaDetailActivity activity;

    PlazaLoadImageRunnable(PlazaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String imageUrl = activity.galleryAdapter.getImageUrl(0);
        // A non-empty URL for position 0 means the image list has an entry there, and the adapter
        // built one view per entry, so getImageView(0) is not null.
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.getPicasso().load(imageUrl).into(activity.galleryAdapter.getImageView(0));
        }
    }
}
