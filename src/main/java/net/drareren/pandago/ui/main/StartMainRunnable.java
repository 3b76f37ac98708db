package net.drareren.pandago.ui.main;

import android.content.Intent;

class StartMainRunnable implements Runnable {

    final OpenSplashRunnable openSplash;

    StartMainRunnable(OpenSplashRunnable openSplashRunnable) {
        this.openSplash = openSplashRunnable;
    }

    @Override
    public void run() {
        // Only when fragment.isAdded() is true at the 2 s mark. Otherwise nothing is started.
        if (openSplash.fragment.isAdded()) {
            openSplash.fragment.startActivity(new Intent(openSplash.fragment.getAppContext(),
                    MainActivity.class));
            // Finishing the host keeps the splash out of the back stack.
            openSplash.fragment.getActivity().finish();
        }
    }
}
