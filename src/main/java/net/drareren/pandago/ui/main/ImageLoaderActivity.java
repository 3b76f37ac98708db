/*
 * Full-screen photo viewer driven by the intent extras thumbnailUri, imageUri and localImage.
 * initViews builds a zoomable PhotoView in code and adds it to photo_layout. For remote images it
 * starts a Picasso load, and PhotoLoadCallback hides the spinner when the load ends. Taps reach
 * onPhotoClick through PhotoTapHandler and toggle the action bar and title. initViews needs the
 * photo_progress and photo_layout views to exist when it runs.
 */
package net.drareren.pandago.ui.main;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseToolbarActivity;

/**
 * 图片预览
 */
public class ImageLoaderActivity extends BaseToolbarActivity {

    /**
     * Package-private so PhotoLoadCallback can hide it.
     */
    ProgressBar progressBar;

    /**
     * Empty body, so the base implementation does not run for this activity.
     */
    @Override
    protected void setTranslucentStatus() {
    }

    @Override
    protected void initViews() {
        progressBar = ButterKnife.findById(this, R.id.photo_progress);
        // Before Lollipop the spinner is tinted blue; SRC_IN keeps its shape and replaces its
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
        }

        uk.co.senab.photoview.PhotoView photoView = new uk.co.senab.photoview.PhotoView(this);
        photoView.setOnPhotoTapListener(new PhotoTapHandler(this));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        FrameLayout layout = ButterKnife.findById(this, R.id.photo_layout);
        layout.addView(photoView, params);

        String thumbnailUri = getIntent().getStringExtra("thumbnailUri");
        String imageUri = getIntent().getStringExtra("imageUri");
        boolean isLocal = getIntent().getBooleanExtra("localImage", false);

        // With localImage true the spinner is hidden and no load is started here.
        if (isLocal) {
            progressBar.setVisibility(View.GONE);
        } else {
            // A non-empty thumbnailUri replaces imageUri, so with both set the thumbnail is
            // loaded. With neither set, nothing loads and the spinner stays visible.
            if (!TextUtils.isEmpty(thumbnailUri)) {
                imageUri = thumbnailUri;
            }

            if (imageUri != null) {
                AppUtils.getPicasso().load(Uri.parse(imageUri)).into(photoView, new PhotoLoadCallback(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewInternal(R.layout.activity_image_loader, true, false, getResources().getColor(R.color.deep_transparent));
    }

    /**
     * Called when the photo is tapped; toggles the action bar and title
     *
     * @param view the touched view
     */
    public void onPhotoClick(View view) {
        // Nothing happens without an action bar; a null title view is left alone.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            TextView tv = this.getTitleView();
            if (actionBar.isShowing()) {
                actionBar.hide();
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            } else {
                actionBar.show();
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
