/*
 * Builds one ImageView per image name of a plaza detail up front and serves those same views to a
 * ViewPager. Each view is tagged with the thumbnail URL that getImageUrl builds from
 * activity.activityId. PlazaImageClickListener reads that tag on a tap. PlazaLoadImageRunnable
 * fills the first view using getImageUrl(0) and getImageView(0).
 */
package net.drareren.pandago.ui.main.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.util.FormatUtils;

class PlazaImagePagerAdapter extends PagerAdapter {
    final PlazaDetailActivity activity;
    private List<String> imageUrls;
    private List<ImageView> imageViews;
    /**
     * Fixed at construction: the number of images, or 0 when the list is null.
     */
    private int count;
    private View.OnClickListener clickListener;

    public PlazaImagePagerAdapter(PlazaDetailActivity activity, List images) {
        this.activity = activity;
        imageUrls = images;
        // count is still 0 at this point, so the list starts with zero capacity and grows as views
        // are added.
        imageViews = new ArrayList<>(count);
        // One listener instance is shared by every image view.
        clickListener = new PlazaImageClickListener(this, activity);
        if (images != null) {
            count = images.size();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(clickListener);
                // Building the tag reads activity.activityId, so the activity must have that id
                // before constructing the adapter.
                imageView.setTag(getImageUrl(i));
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageViews.add(imageView);
            }
        }
    }

    public ImageView getImageView(int position) {
        if (this.imageViews != null && imageViews.size() > position) {
            return this.imageViews.get(position);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        // A position with no view yields null instead of an exception.
        if (position < this.imageViews.size()) {
            imageView = this.imageViews.get(position);
            container.addView(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < this.imageViews.size()) {
            container.removeView(this.imageViews.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so the page object and its view are the
        // same.
        return view == object;
    }

    @Override
    public int getCount() {
        return count;
    }

    public String getImageUrl(int position) {
        if (imageUrls == null || imageUrls.size() <= position) {
            return null;
        }
        return FormatUtils.thumbnailUrl(activity.activityId, imageUrls.get(position));
    }
}
