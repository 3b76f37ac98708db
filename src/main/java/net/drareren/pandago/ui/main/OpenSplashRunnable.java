package net.drareren.pandago.ui.main;

import android.os.Handler;

/**
 * 延迟进入主界面
 */
class OpenSplashRunnable implements Runnable {
    final ImageFragment fragment;

    OpenSplashRunnable(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The Handler uses the looper of the thread running this, which is the UI thread when
        // posted from a View.
        // The name screen shows for 2000 ms before the jump.
        new Handler().postDelayed(new StartMainRunnable(this), 2000);
    }
}
