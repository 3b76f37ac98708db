/*
 * A Robolectric run with native graphics. It starts the local backend, registers a new phone
 * number and posts one order for that user. It then opens SplashActivity on a first run, steps
 * through every guide page, presses accept and asserts that the splash finishes. MainActivity is
 * started from the intent the splash sent, and the run waits until the order's description is on
 * screen. Along the way, save renders each screen to a PNG and prints its visible texts, which
 * texts collects.
 */
package net.drareren.pandago;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.ui.main.MainActivity;
import net.drareren.pandago.ui.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in on this machine, then the app from its launcher activity on a first
 * run (guide pages, agreement, accept) to the main screen's home tab. Each screen is printed and saved
 * as target/screens/NN-name.png. Run with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts the saved screens. It is incremented before use, so the first file is numbered 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        // The backend must be running before the user and order requests below are sent.
        TestSupport.server();
        String phone = TestSupport.newPhone();
        int owner = TestSupport.user(phone);
        // This description is the text the home tab is later waited for.
        TestSupport.order(owner, "帮我取快递", "5");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.base_viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Passing false switches pages without scrolling, so each page is saved at rest.
            pager.setCurrentItem(page, false);
            TestSupport.waitFor(() -> true);
            save(splash, "splash-page-" + (page + 1));
        }
        splash.findViewById(R.id.argument_accept_btn).performClick();
        // The intent the accept button started is reused below, so MainActivity receives the same
        // extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits, up to the ten-second limit of TestSupport.waitFor, until the order posted above
        // has been loaded and shown.
        TestSupport.waitFor(() -> texts(main.getWindow().getDecorView()).contains("帮我取快递"));
        save(main, "main-home");
        System.out.println("Started as a new device; user " + phone + " was registered on the backend stand-in.");
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at an exact 480 x 800, so every screenshot has the same size
        // whatever the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter and name form the file name. For example, the second save, named
        // "splash-page-2", writes 02-splash-page-2.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + file + " (" + activity.getClass().getSimpleName() + "): "
                + String.join(" | ", texts(root)));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE, or has no visible area on screen, is skipped together with
        // its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            // A text longer than 60 characters is cut to its first 60, followed by an ellipsis.
            texts.add(text.length() > 60 ? text.substring(0, 60) + "…" : text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited depth-first in order, so the printed texts follow the view
                // tree.
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
