/*
 * Robolectric tests for settings jobs A4 to A8, each starting from a logged-in user and sharing
 * one server that is started once for the class. Each test opens SettingsActivity through open(),
 * taps rows with clickPreference, which finds a preference by key in the fragment's list, and then
 * checks toasts, stored settings, the activities that were started and the server's replies.
 * Shared steps such as verifyPhone, setPassword, click, type and idle come from AccountJobsTest.
 */
package net.drareren.pandago.ui.settings;

import static net.drareren.pandago.TestSupport.waitFor;
import static net.drareren.pandago.ui.account.AccountJobsTest.click;
import static net.drareren.pandago.ui.account.AccountJobsTest.idle;
import static net.drareren.pandago.ui.account.AccountJobsTest.setPassword;
import static net.drareren.pandago.ui.account.AccountJobsTest.type;
import static net.drareren.pandago.ui.account.AccountJobsTest.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.ui.main.MainActivity;
import net.drareren.pandago.ui.main.person.AboutActivity;
import net.drareren.pandago.ui.main.person.FeedbackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A4-A8 from the settings screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    @Test
    public void a4_changePasswordThenForcedLogout() {
        String phone = TestSupport.loggedInUser();
        SettingsActivity settings = open();
        // The change-password row starts another SettingsActivity; building that activity from the
        // returned intent opens it in change-password mode, which the title confirms.
        Intent asked = clickPreference(settings, "key_change_password");
        SettingsActivity change = Robolectric.buildActivity(SettingsActivity.class, asked).setup().get();
        assertEquals(settings.getString(R.string.pref_change_password), change.getTitle().toString());

        verifyPhone(change, phone);
        setPassword(change, "changed1");
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Hands the OK result back to the first settings screen as the reply to its request, which
        // must log the user out and send them to login.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The new password must work on the server: the login reply starts with status 200.
        assertTrue(login(phone, "changed1").startsWith("{\"status\":200"));
    }

    @Test
    public void a5_logOffThenThePersonTabAsksForLogin() {
        TestSupport.loggedInUser();
        // The main screen is built before logging off, so its person tab is tested in the
        // logged-out state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = open();
        clickPreference(settings, "key_log_off");
        assertEquals(settings.getString(R.string.msg_logoff_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        main.findViewById(R.id.main_nav_person).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a6_phoneVisibleAndNewOrderPushToggles() {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        SettingsActivity settings = open();
        SettingsFragment fragment = fragment(settings);
        // The starting state is phone visible on and new-order push off.
        assertTrue(fragment.phonePreference.isChecked());
        assertFalse(fragment.activeHelperPreference.isChecked());

        clickPreference(settings, "key_phone_visible");
        waitFor(() -> settings.getString(R.string.msg_disable_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fragment.phonePreference.isChecked());
        // With a default of true, a false result proves that false was actually stored.
        assertFalse(SettingsStore.getBoolean("isPhoneVisible", true));
        // Calling one's own number while it is hidden must show the not-visible message in a
        // MaterialDialog instead of dialing.
        AppUtils.callPhone(settings, me, "13900000000", true);
        String refused = settings.getString(R.string.msg_user_phone_not_visible);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && refused.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        clickPreference(settings, "key_phone_visible");
        // The default is false here, so the wait ends only once true has been stored.
        waitFor(() -> SettingsStore.getBoolean("isPhoneVisible", false));
        AppUtils.callPhone(settings, me, "13900000000", true);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(settings).getNextStartedActivity().getAction());

        clickPreference(settings, "key_new_order_push_notice");
        waitFor(() -> settings.getString(R.string.msg_enable_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.activeHelperPreference.isChecked());
        assertTrue(SettingsStore.getBoolean("isActiveHelper", false));

        // Left before the save ends: the save still lands and its result shows.
        ActivityController<SettingsActivity> left = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Changes the preference directly rather than by a click, then destroys the screen while
        // the save is still running.
        fragment(left.get()).onPreferenceChange(fragment(left.get()).activeHelperPreference, false);
        left.pause().stop().destroy();
        // The disable toast and the stored false value must still appear after that screen is
        // gone.
        waitFor(() -> settings.getString(R.string.msg_disable_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SettingsStore.getBoolean("isActiveHelper", true));
    }

    @Test
    public void a7_sendFeedback() {
        TestSupport.loggedInUser();
        SettingsActivity settings = open();
        Intent intent = clickPreference(settings, "key_feedback");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        click(feedback, R.id.feedback_submit_btn);
        assertEquals(feedback.getString(R.string.msg_form_incomplete), ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique, so the search below can only match this run's
        // comment.
        String text = "Please add a night delivery option " + System.nanoTime();
        type(feedback, R.id.feedback_message, text);
        click(feedback, R.id.feedback_submit_btn);
        waitFor(() -> feedback.getString(R.string.msg_feedback_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_message)).getText().toString());
        boolean found = false;
        for (Comment c : new FeedbackAgent(feedback).getDefaultThread().getCommentsList()) {
            // Checks every comment in the default thread instead of stopping at the first match.
            found |= text.equals(c.getContent());
        }
        assertTrue(found);
    }

    @Test
    public void a8_about() {
        TestSupport.loggedInUser();
        Intent intent = clickPreference(open(), "key_about");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(AppUtils.getAppVersionName(),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // Rules out an empty version name, which would make the equality above pass without
        // proving anything.
        assertFalse(AppUtils.getAppVersionName().isEmpty());
    }

    // ------------------------------------------------------------------ steps

    private static SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets queued work finish before the test starts tapping rows.
        idle();
        return settings;
    }

    private static SettingsFragment fragment(SettingsActivity settings) {
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the row of the preference as a user would; returns the activity it started, if any. */
    private static Intent clickPreference(SettingsActivity settings, String key) {
        // Rows come from the fragment's list adapter, and each item is cast to a Preference to
        // compare its key.
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // Passes a null view with position and id both equal to i, the way a tap on that
                // row is dispatched.
                list.performItemClick(null, i, i);
                idle();
                // The next started activity is returned and taken from the queue, so later checks
                // only see newer starts.
                return shadowOf(settings).getNextStartedActivity();
            }
        }
        // Fails the test when no row has the key; the return after it is never reached.
        fail("no preference " + key);
        return null;
    }

    private static String login(String phone, String password) {
        return TestSupport.post("/users/login/", "account", phone, "password", password);
    }
}
