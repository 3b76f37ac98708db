/*
 * Drives the login, registration and password-reset screens under Robolectric and checks their
 * toasts, started intents, activity results and the app's login state. Each screen is built from
 * the intent the previous screen started, so receiveResult can later hand the result back along
 * the same path. The static steps at the bottom are shared by all these tests. verifyPhone types a
 * number, requests a code, reads it from the AVOSCloud log through smsCode and submits it, and
 * setPassword fills both password fields. Outcomes that wait on the backend are polled with
 * waitFor, while local checks are asserted right after click, which idles the main looper.
 */
package net.drareren.pandago.ui.account;

import static net.drareren.pandago.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A1-A3 from the login screen, and the rules they rest on: phone check, SMS countdown and retry, login errors. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once, before the first test of the class; the users, logins and SMS codes used below
     * all need TestSupport.server to have run.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void a1_logInFromThePersonTab() {
        String phone = TestSupport.registerUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav_person).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue; the same object is
        // reused for receiveResult below, so the result matches the request main made.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        // Both fields are still empty, so this refusal comes from a local check and is asserted
        // without waiting.
        click(login, R.id.login_action_btn);
        assertEquals(login.getString(R.string.msg_user_field_empty), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_user_id, phone);
        type(login, R.id.login_passwd, "wrong-one");
        click(login, R.id.login_action_btn);
        // The wrong-password answer arrives from the backend, not during the click, so the toast
        // is polled instead of asserted at once.
        waitFor(() -> login.getString(R.string.msg_wrong_name_pwd).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.getInstance().isLoggedIn());

        // The test relies on TestSupport.registerUser creating the account with the password
        // secret1; only the password field is retyped, and the phone stays in place.
        type(login, R.id.login_passwd, "secret1");
        click(login, R.id.login_action_btn);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(App.getInstance().isLoggedIn());

        // Handing main the login's RESULT_OK for the same intent, then idling, is what makes the
        // person tab and its "person" fragment show.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        assertTrue(main.findViewById(R.id.main_nav_person).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("person").isVisible());
    }

    @Test
    public void a2_registerWithSmsCodeThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register_btn);
        Intent register = shadowOf(login).getNextStartedActivity();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();

        String phone = TestSupport.newPhone();
        verifyPhone(activity, phone);
        setPassword(activity, "newpass1");
        waitFor(activity::isFinishing);
        assertEquals(login.getString(R.string.msg_register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(App.getInstance().isLoggedIn());

        // The registration result is replayed into the login screen, which passes RESULT_OK on and
        // finishes at once, as the assertions without idling show.
        shadowOf(login).receiveResult(register, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void a3_resetForgottenPassword() {
        // A user who logged out before: the reset must act on the verified phone, not the old user.
        String previous = TestSupport.loggedInUser();
        App.getInstance().logOut();
        String phone = TestSupport.registerUser();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_remember);
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        verifyPhone(activity, phone);

        // fresh12 and fresh13 are both seven characters, so only the mismatch rule can fire here,
        // not the length rule.
        type(activity, R.id.pwd_input, "fresh12");
        type(activity, R.id.pwd_confirm, "fresh13");
        click(activity, R.id.pwd_done_btn);
        assertEquals(activity.getString(R.string.msg_password_confirm_failed), ShadowToast.getTextOfLatestToast());
        // setPassword puts "short" in both fields, so they match and only its five-character
        // length is refused.
        setPassword(activity, "short");
        assertEquals(activity.getString(R.string.msg_password_less), ShadowToast.getTextOfLatestToast());

        setPassword(activity, "fresh12");
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_reset_success), ShadowToast.getTextOfLatestToast());
        // loginStatus returns the raw response body: the new password must give a body that starts
        // with status 200, the old password for the same phone must carry 1002, and the earlier
        // user's secret1 must still work.
        assertTrue(loginStatus(phone, "fresh12").startsWith("{\"status\":200"));
        assertTrue(loginStatus(phone, "secret1").contains("1002"));
        assertTrue(loginStatus(previous, "secret1").startsWith("{\"status\":200"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void phoneCheckRefusesBadAndTakenNumbers() {
        // An empty Intent is enough to start the screen; this test reads no extras.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent()).setup().get();
        Button verify = activity.findViewById(R.id.register_verify_btn);

        // Four digits fail the local number check, so the toast is there right after the click and
        // the button stays usable.
        type(activity, R.id.register_phone, "2345");
        verify.performClick();
        assertEquals(activity.getString(R.string.msg_invalid_phone_number), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isEnabled());

        // A number that already has an account passes the format check but is refused by the
        // backend, hence the waitFor.
        String taken = TestSupport.registerUser();
        type(activity, R.id.register_phone, taken);
        verify.performClick();
        waitFor(() -> activity.getString(R.string.msg_phone_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(verify.isEnabled());
        assertEquals(activity.getString(R.string.btn_confirm_code), verify.getText().toString());
        // The log was not cleared in this test, so null means no code line exists at all for this
        // number: the refusal came before any SMS.
        assertEquals(null, smsCode(taken));
    }

    @Test
    public void smsCountdownRunsOnAfterAWrongCodeAndAllowsANewCode() {
        String phone = TestSupport.registerUser();
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        Button verify = activity.findViewById(R.id.register_verify_btn);
        String delay = activity.getString(R.string.btn_verify_delay);

        type(activity, R.id.register_phone, phone);
        // Next stays disabled while the code field is empty; typing any code enables it, as
        // asserted after the wrong code.
        assertFalse(activity.findViewById(R.id.register_next_btn).isEnabled());
        verify.performClick();
        waitFor(() -> smsCode(phone) != null);
        idle();
        // After a code request the button counts down from 60 and is disabled meanwhile; idle runs
        // the first tick without moving the clock.
        assertEquals("60 " + delay, verify.getText().toString());
        assertFalse(verify.isEnabled());

        String first = smsCode(phone);
        // The wrong code is picked to differ from the real one: if the real code is 000000 the
        // test types 111111, otherwise 000000.
        type(activity, R.id.register_verify_code, first.equals("000000") ? "111111" : "000000");
        assertTrue(activity.findViewById(R.id.register_next_btn).isEnabled());
        click(activity, R.id.register_next_btn);
        idle();
        assertFalse(top(activity) instanceof SetPasswordFragment);

        // One second of main-looper clock takes the label from 60 to 59; the next 61 seconds (62
        // in all) run past zero, so the button is back to its request label and enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 " + delay, verify.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(activity.getString(R.string.btn_confirm_code), verify.getText().toString());
        assertTrue(verify.isEnabled());

        // smsCode keeps the last match, but the first code is still in the log; clearing it makes
        // the waitFor below wait for the new code instead of returning the old one at once.
        ShadowLog.clear();
        verify.performClick();
        waitFor(() -> smsCode(phone) != null);
        type(activity, R.id.register_verify_code, smsCode(phone));
        click(activity, R.id.register_next_btn);
        waitFor(() -> top(activity) instanceof SetPasswordFragment);
        assertEquals(activity.getString(R.string.msg_verify_new_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithAnUnknownAccountSaysNoUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user_id, TestSupport.newPhone());
        type(login, R.id.login_passwd, "secret1");
        // Focus is first put on the password field, so the later check shows the error moved it
        // back to the account field.
        login.findViewById(R.id.login_passwd).requestFocus();
        click(login, R.id.login_action_btn);
        waitFor(() -> login.getString(R.string.msg_no_user).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.login_user_id).hasFocus());
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** Types the phone, asks for a code, reads it from the stand-in's log and sends it back. */
    public static void verifyPhone(FragmentActivity activity, String phone) {
        // Clearing first drops codes from earlier requests, so the waitFor below succeeds only
        // once this request's code is logged. The step serves RegisterActivity and
        // ForgetPwdActivity alike, since both use the same register_ ids and SetPasswordFragment.
        ShadowLog.clear();
        type(activity, R.id.register_phone, phone);
        click(activity, R.id.register_verify_btn);
        waitFor(() -> smsCode(phone) != null);
        type(activity, R.id.register_verify_code, smsCode(phone));
        click(activity, R.id.register_next_btn);
        waitFor(() -> top(activity) instanceof SetPasswordFragment);
    }

    /**
     * Types the same text into both password fields and presses done; it does not wait, so callers
     * poll or assert the toast themselves.
     */
    public static void setPassword(FragmentActivity activity, String password) {
        type(activity, R.id.pwd_input, password);
        type(activity, R.id.pwd_confirm, password);
        click(activity, R.id.pwd_done_btn);
    }

    /** The SMS code the LeanCloud stand-in logged for this phone since the log was last cleared. */
    public static String smsCode(String phone) {
        // Each matching message overwrites code, so the newest code wins: a message "SMS code for
        // <phone>: 123456" yields 123456, and with no match the result stays null.
        String prefix = "SMS code for " + phone + ": ";
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVOSCloud")) {
            if (item.msg.startsWith(prefix)) {
                code = item.msg.substring(prefix.length());
            }
        }
        return code;
    }

    /**
     * The fragment currently in fragment_container; tests poll it to see the flow reach
     * SetPasswordFragment.
     */
    public static Fragment top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Sets the text only and does not idle the looper, so anything the text change posts runs at
     * the next click or idle.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs what the click posted to the main thread, so callers can assert
     * local results at once; work on other threads still needs waitFor.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs the main-looper tasks that are due now, without moving its clock; timed steps use
     * idleFor instead.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the login form straight to /users/login/ with account and password fields, bypassing
     * the screens, and returns the body for a3 to inspect.
     */
    private static String loginStatus(String phone, String password) {
        return TestSupport.post("/users/login/", "account", phone, "password", password);
    }
}
