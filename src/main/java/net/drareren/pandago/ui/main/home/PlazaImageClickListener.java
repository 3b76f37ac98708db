/*
 * Opens ImageLoaderActivity for a tapped plaza gallery image, passing the view's tag as
 * thumbnailUri. PlazaImagePagerAdapter sets that tag to the thumbnail URL of the image.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.view.View;

import net.drareren.pandago.ui.main.ImageLoaderActivity;

class PlazaImageClickListener implements View.OnClickListener {
    final PlazaImagePagerAdapter adapter;
    final PlazaDetailActivity activity;

    PlazaImageClickListener(PlazaImagePagerAdapter adapter, PlazaDetailActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ImageLoaderActivity.class);
        // Views without a tag still open the viewer, just without a thumbnailUri extra.
        if (view.getTag() != null) {
            intent.putExtra("thumbnailUri", view.getTag().toString());
        }
        adapter.activity.startActivity(intent);
    }
}
