/*
 * Exercises start-up and the main screen under Robolectric: the splash guide and agreement, tabs
 * that wait for a login, state kept over recreation, back handling, the update check, the image
 * viewer, the photo picker and phone calls. SettingsStore keys first_boot and last_update_check
 * decide what the splash and the update check do, and the tests set or read them directly. The
 * backend is prepared before every test. main() returns a MainActivity only once its home fragment
 * exists, so each test starts from a built home tab.
 */
package net.drareren.pandago.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.ui.account.ForgetPwdActivity;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;
import net.drareren.pandago.util.FormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** S1-S7: the start, the main tabs, the update check, the image viewer, the photo picker, calls. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Unlike the account tests, this runs before each test, not once for the class.
     */
    @Before
    public void server() {
        TestSupport.server();
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the fragment tagged "home" is added; tests that click tabs right away depend
        // on it.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("home") != null);
        return main;
    }

    private static MaterialDialog updateDialog() {
        // The update dialog follows a background check, so the test polls for any dialog and takes
        // the newest one as the update dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunShowsTheGuideThenTheAgreementAndAcceptOpensTheHomeTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.base_viewpager);
        // A first run shows four guide pages; the last, index 3, is the agreement page with the
        // accept and deny buttons.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof ArgumentFragment);
        assertTrue(((TextView) splash.findViewById(R.id.argument_text)).getText().toString().contains("PandaGo"));

        splash.findViewById(R.id.argument_accept_btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Accepting stores first_boot as 1, the same value the returning-launch test sets to skip
        // the guide.
        assertEquals(1, SettingsStore.getInt("first_boot", 0));
        assertTrue(main().findViewById(R.id.main_nav_home).isSelected());
    }

    @Test
    public void declineQuitsAndTheGuideShowsAgainNextLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.argument_deny_btn).performClick();
        assertTrue(splash.isFinishing());
        // Deny finishes the splash without starting anything and leaves first_boot unset, so the
        // next splash built shows the four pages again.
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.base_viewpager)).getAdapter().getCount());
    }

    @Test
    public void returningLaunchShowsTheNameThenOpensMain() {
        SettingsStore.putInt("first_boot", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.about_center_text)).getText().toString());
        // Nothing is started yet: the switch to MainActivity waits on the main looper and happens
        // only after two seconds of its clock have passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void messagesAndPersonAskForLoginAndOpenAfterIt() {
        MainActivity main = main();
        main.findViewById(R.id.main_nav_msg).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The message tab needs a login; while the login is pending the home tab stays selected.
        assertTrue(main.findViewById(R.id.main_nav_home).isSelected());

        TestSupport.loggedInUser();
        // The result is replayed with the same intent, so it reaches main as the answer to its
        // login request; the tab switch may land later, hence the waitFor.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> main.findViewById(R.id.main_nav_msg).isSelected());
        assertEquals(main.getString(R.string.title_message), main.getTitle().toString());

        main.findViewById(R.id.main_nav_person).performClick();
        assertTrue(main.findViewById(R.id.main_nav_person).isSelected());
        // Once logged in, the person tab opens directly and no login screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRecreatedScreenKeepsItsTabAndHasOneFragment() {
        TestSupport.loggedInUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_nav_msg).performClick();
        // recreate destroys the activity and builds it again from saved state; the selected tab
        // and the title must survive.
        main.recreate();
        assertTrue(main.get().findViewById(R.id.main_nav_msg).isSelected());
        assertEquals(main.get().getString(R.string.title_message), main.get().getTitle().toString());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().recreate().get();
        // After recreation exactly one fragment may be attached, so restoring state must not add a
        // second copy beside the restored one.
        assertEquals(1, forget.getSupportFragmentManager().getFragments().size());
        // OrderDetailActivity is given a fresh order of the logged-in user through the "id" extra.
        Intent order = new Intent().putExtra("id", TestSupport.order(App.getInstance().getUserId(), "recreated", "3"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().recreate().get();
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backGoesHomeThenToTheBackground() {
        TestSupport.loggedInUser();
        MainActivity main = main();
        main.findViewById(R.id.main_nav_person).performClick();
        main.onBackPressed();
        assertTrue(main.findViewById(R.id.main_nav_home).isSelected());
        // The first back press from another tab only returns to home and leaves the status at 0.
        assertEquals(0, App.getInstance().getStatus());

        // On the home tab, back sets the status to 1 and keeps the activity alive instead of
        // finishing it.
        main.onBackPressed();
        assertEquals(1, App.getInstance().getStatus());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadEnqueuesIt() {
        main();
        MaterialDialog dialog = updateDialog();
        // The offered version is expected to be named with 1.1, and the check stamps
        // last_update_check with a time above 0.
        assertTrue(((TextView) dialog.findViewById(R.id.update_version_name)).getText().toString().contains("1.1"));
        assertTrue(SettingsStore.getLong("last_update_check", 0) > 0);

        // The positive action queues exactly one request with the platform DownloadManager,
        // counted by Robolectric's shadow.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void ignoreSkipsTheCheckUntilTomorrowAndTheBackgroundRuleWaitsTwelveHours() {
        main();
        updateDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(AppUtils.isUpdateIgnored());
        // reset forgets earlier dialogs, so the null check below sees only one raised by the
        // second main().
        ShadowDialog.reset();
        main();
        // An always-true condition still gives pending background work one waitFor round before
        // the dialog check.
        TestSupport.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // Back from the background: checked again only when the last check is 12 hours old.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Status 1 is the value the back test showed after leaving home; with the last check set
        // 13 hours back, past the 12-hour rule, pause then resume runs a new check and resets the
        // status to 0.
        App.getInstance().setStatus(1);
        SettingsStore.putLong("last_update_check", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13));
        controller.pause().resume();
        assertNotNull(updateDialog());
        assertEquals(0, App.getInstance().getStatus());
    }

    @Test
    public void theImageViewerLoadsTheImage() {
        // thumbnailUrl builds the "imageUri" extra that the viewer loads.
        Intent intent = new Intent().putExtra("imageUri", FormatUtils.thumbnailUrl(1, "cleanup_1.jpg"));
        ImageLoaderActivity viewer = Robolectric.buildActivity(ImageLoaderActivity.class, intent).setup().get();
        android.widget.FrameLayout layout = viewer.findViewById(R.id.photo_layout);
        // The photo is taken as the layout's last child, the view drawn above the others.
        ImageView photo = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
        // Picasso hands its results over in batches, 200 ms apart on the main looper's clock.
        TestSupport.waitFor(java.time.Duration.ofMillis(250), () -> photo.getDrawable() != null);
    }

    @Test
    public void thePhotoPickerTakesTheCameraOrTheGallery() {
        MainActivity main = main();
        // Without crop the camera writes to a file Uri, which the host hands to a media provider that
        // Robolectric lacks; the other three paths run here.
        int[][] expected = {{9165, 9166}, {9163, 9162}};
        for (int crop = 0; crop < 2; crop++) {
            // item starts at 1 - crop: without crop only item 1 runs, with crop items 0 and 1 both
            // run, giving three cases; for example crop 1 with item 0 expects 9163 and
            // ACTION_IMAGE_CAPTURE.
            for (int item = 1 - crop; item < 2; item++) {
                MaterialDialog picker = AppUtils.showPhotoPickerDialog(main, crop == 1);
                // Calls the list's click handler directly with a throwaway view, passing item as
                // both position and id.
                picker.onItemClick(picker.getListView(), new android.view.View(main), item, item);
                // getNextStartedActivityForResult takes the intent off the queue, so each round
                // sees only the start its own click caused.
                ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
                assertEquals(expected[crop][item], started.requestCode);
                assertEquals(item == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT,
                        started.intent.getAction());
            }
        }
    }

    @Test
    public void aCallGoesThroughOnlyWhenTheCalleesPhoneIsVisible() {
        MainActivity main = main();
        UserInstallation hidden = new UserInstallation();
        hidden.setUserId(41);
        hidden.setPhoneVisible(false);
        // Both records are saved off the main thread; the always-true waitFor below gives that
        // work a round before the calls.
        hidden.saveInBackground();
        UserInstallation visible = new UserInstallation();
        visible.setUserId(42);
        visible.setPhoneVisible(true);
        visible.saveInBackground();
        TestSupport.waitFor(() -> true);

        // User 41 hides the phone, so the call is refused in a dialog; the condition checks the
        // content view for null first, because the latest dialog may not have content yet.
        AppUtils.callPhone(main, 41, "13900000041", true);
        String hiddenMessage = main.getString(R.string.msg_user_phone_not_visible);
        TestSupport.waitFor(() -> ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && hiddenMessage.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // The visible callee leads to ACTION_DIAL with a tel: URI of the number passed in.
        AppUtils.callPhone(main, 42, "13900000042", true);
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000042", dial.getDataString());
    }
}
