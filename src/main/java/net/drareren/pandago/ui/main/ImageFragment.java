/*
 * One page of the splash pager. It shows either a full-screen guide image or, when the "id"
 * argument is R.color.white, the about layout with the app name. parseArguments stores that id and
 * onCreateView branches on it; a missing key gives 0 and so image mode.
 */
package net.drareren.pandago.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.BaseFragment;
import net.drareren.pandago.util.DialogUtils;

/**
 * 启动图片页面
 */
public class ImageFragment extends BaseFragment {

    private int resId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // R.color.white is a marker here, not an image; SplashActivity passes it on every launch
        // after the first.
        boolean aboutMode = resId == R.color.white;
        View view = inflater.inflate(aboutMode ? R.layout.activity_about : R.layout.fragment_splash, container, false);

        if (aboutMode) {
            TextView centerText = ButterKnife.findById(view, R.id.about_center_text);
            TextView bottomText = ButterKnife.findById(view, R.id.about_bottom_text);
            centerText.setText(R.string.app_name);

            // Posted to the UI thread; OpenSplashRunnable then waits 2000 ms and starts
            // MainActivity only if this fragment is still added.
            centerText.post(new OpenSplashRunnable(this));
            // From KitKat on, SplashActivity makes the navigation bar translucent, so 48
            // dp keeps the text above it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bottomText.setPadding(0, 0, 0, DialogUtils.dpToPx(48));
            }
        } else {

            TextView splashText = ButterKnife.findById(view, R.id.splash_text);
            ImageView splashImage = ButterKnife.findById(view, R.id.splash_image);

            splashImage.setImageResource(resId);
            splashText.setVisibility(View.GONE);

        }

        return view;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        this.resId = bundle.getInt("id");
    }

}
