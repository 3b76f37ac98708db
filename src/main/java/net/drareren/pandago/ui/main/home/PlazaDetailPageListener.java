/*
 * Loads gallery images one page at a time as the detail screen's pager changes page. Each newly
 * selected position has its URL loaded with Picasso into that position's ImageView, and a null or
 * empty URL is skipped.
 */
package net.drareren.pandago.ui.main.home;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import net.drareren.pandago.AppUtils;

class PlazaDetailPageListener extends ViewPager.SimpleOnPageChangeListener {

    final PlazaDetailActivity activity;

    PlazaDetailPageListener(PlazaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        final String imageUrl = activity.galleryAdapter.getImageUrl(position);
        if (!TextUtils.isEmpty(imageUrl)) {
            AppUtils.getPicasso().load(imageUrl).into(activity.galleryAdapter.getImageView(position));
        }
    }

}
