/*
 * Robolectric tests for the rules behind the person screens, run against one backend that is
 * started once for the class. Each test drives a screen and then waits with waitFor(LAYOUT, ...)
 * until the async result appears in views, toasts or server data. The looper is paused, so
 * asynchronous work only shows up through those waits. The tests cover which action an order
 * offers for its owner and state, which level page and icon experience selects, the order of
 * checks on the auth form, and how a senior worker form is saved and loaded again. The helpers at
 * the end open orders, write experience into the saved user info, and feed a generated PNG through
 * the gallery picker.
 */
package net.drareren.pandago.ui.main.person;

import static net.drareren.pandago.ui.main.person.PersonFixtures.apply;
import static net.drareren.pandago.TestSupport.get;
import static net.drareren.pandago.TestSupport.helper;
import static net.drareren.pandago.TestSupport.order;
import static net.drareren.pandago.ui.main.person.PersonFixtures.pick;
import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.waitFor;
import static net.drareren.pandago.TestSupport.user;
import static net.drareren.pandago.ui.main.person.PersonJobsTest.latestDialog;
import static net.drareren.pandago.ui.main.person.PersonJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.widget.adapter.FragmentTabAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The rules the person jobs rest on: order states and actions, level from experience, form checks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonRulesTest {

    /**
     * Runs once before any test, so all tests in the class share one server state and each creates
     * its own users and orders.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    @Test
    public void orderStateDecidesTheAction() {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        // Gives the logged-in user the helper role on the server and marks the app as an
        // authorized helper, so orders from others offer the take action.
        helper(me);
        App.getInstance().setHelperAuthorized(true);
        // A second user whose orders the logged-in user does not own.
        int other = user(TestSupport.newPhone());

        // Own, open, nobody applied: close; the order ends closed.
        int own = order(me, "关闭我", "1");
        // The open helper checks that the button reads close-order and is enabled before it is
        // clicked.
        OrderDetailActivity a = open(own, R.string.btn_close_order);
        a.findViewById(R.id.detail_action_btn).performClick();
        waitFor(LAYOUT, () -> "订单已关闭，请联系客服进行退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.title_order_state_closed), text(a, R.id.order_detail_state));
        // Checks the server as well as the screen: the detail JSON must report the order finished.
        assertTrue(get("/orders/" + own + "/get/detail/").contains("\"isFinished\":true"));

        // Someone else's, open: take it, and the promise time must be given.
        OrderDetailActivity b = open(order(other, "接我", "1"), R.string.title_take_orders);
        b.findViewById(R.id.detail_action_btn).performClick();
        // Confirms the dialog without entering a promise time, so the client shows its
        // input-required toast.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(b.getString(R.string.msg_take_order_promise_time_input), ShadowToast.getTextOfLatestToast());

        // Someone else's, another helper chosen: nothing to do.
        int taken = order(other, "别人的", "1");
        // A third user becomes a helper, applies, and is chosen through the set-helper endpoint,
        // so the logged-in user is neither the owner nor the chosen helper.
        int third = user(TestSupport.newPhone());
        helper(third);
        apply(taken, third);
        get("/orders/" + taken + "/set/helper/" + third + "/");
        // Passing 0 skips the text and enabled checks, because here the button is expected to be
        // hidden.
        OrderDetailActivity c = open(taken, 0);
        assertEquals(c.getString(R.string.title_order_state_ongoing), text(c, R.id.order_detail_state));
        assertEquals(View.GONE, c.findViewById(R.id.detail_action_btn).getVisibility());
    }

    @Test
    public void levelFromExperience() {
        TestSupport.loggedInUser();
        // Each row is {experience, expected page index, icon selected as 1}; for example 50 lands
        // on page 2 with the icon not selected, while 51 lands on page 2 with it selected.
        int[][] cases = {{0, 0, 0}, {20, 1, 0}, {50, 2, 0}, {51, 2, 1}};
        for (int[] c : cases) {
            setExperience(c[0]);
            // A new activity per case, so the level is read again from the experience just saved.
            ErrandsLevelActivity a = Robolectric.buildActivity(ErrandsLevelActivity.class).setup().get();
            ViewPager pager = a.findViewById(R.id.base_viewpager);
            assertEquals("experience " + c[0], c[1], pager.getCurrentItem());
            // Takes the fragment at the expected page from the adapter and reads its view, where
            // the icon's selected state shows.
            View page = ((FragmentTabAdapter) pager.getAdapter()).getItem(c[1]).getView();
            assertEquals("experience " + c[0], c[2] == 1, page.findViewById(R.id.errands_level_icon).isSelected());
        }
    }

    @Test
    public void authFormChecks() {
        TestSupport.loggedInUser();
        SettingsStore.putBoolean("accept_helper_licence", true);
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.action_submit);
        assertEquals(a.getString(R.string.msg_form_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.auth_name)).setText("王五");
        ((EditText) a.findViewById(R.id.auth_card_number)).setText("  ");
        shadowOf(a).clickMenuItem(R.id.action_submit);
        assertEquals(a.getString(R.string.msg_form_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.auth_card_number)).setText("110101199303034567");
        // With name and number filled but only the front image picked, the complaint moves on to
        // choosing an image.
        pickPhoto(a, R.id.auth_card_image_a);
        shadowOf(a).clickMenuItem(R.id.action_submit);
        assertEquals(a.getString(R.string.msg_auth_choose_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seniorWorkerFormIsSavedAndShownAsWorker() {
        TestSupport.loggedInUser();
        helper(App.getInstance().getUserId());
        // User type 1 before the switch; the submit below must raise it to 2.
        App.getInstance().setUserType(1);
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Waits until the existing auth data has been loaded into the form.
        waitFor(LAYOUT, () -> text(a, R.id.auth_name).equals("张三"));
        a.findViewById(R.id.auth_switch_layout).performClick();
        // The switch adds the fragment tagged authSwitch and clears the name field for the new
        // form.
        waitFor(LAYOUT, () -> a.getSupportFragmentManager().findFragmentByTag("authSwitch") != null
                && text(a, R.id.auth_name).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.auth_type_layout).getVisibility());
        a.findViewById(R.id.auth_type_worker).performClick();
        ((EditText) a.findViewById(R.id.auth_name)).setText("工商银行");
        ((EditText) a.findViewById(R.id.auth_card_number)).setText("6222020000000000");
        // the senior upload sends the front image alone
        pickPhoto(a, R.id.auth_card_image_a);
        shadowOf(a).clickMenuItem(R.id.action_submit);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> a.getString(R.string.msg_auth_submit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, App.getInstance().getUserType());

        // A fresh screen must load the saved name and preselect the worker radio button.
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitFor(LAYOUT, () -> text(again, R.id.auth_name).equals("工商银行"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.auth_type_layout).getVisibility());
        assertEquals(R.id.auth_type_worker,
                ((RadioGroup) again.findViewById(R.id.auth_type_option)).getCheckedRadioButtonId());
    }

    // ------------------------------------------------------------------------------------------

    /** Opens the order by id and waits for its action button (0: hidden). */
    private static OrderDetailActivity open(int order, int actionText) {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        Button action = a.findViewById(R.id.detail_action_btn);
        // The detail is treated as loaded once the fragment's errands list holds more than one
        // entry.
        waitFor(LAYOUT, () -> PersonJobsTest.detail(a).errands.size() > 1);
        if (actionText != 0) {
            assertEquals(a.getString(actionText), action.getText().toString());
            assertTrue(action.isEnabled());
        }
        return a;
    }

    /**
     * Writes experience into the cached user info and saves it, so screens built afterwards read
     * the new value.
     */
    static void setExperience(int experience) {
        Login.UserInfo info = AvatarUtils.getUserInfo();
        info.put("experience", experience);
        App.getInstance().saveUserInfo(info);
    }

    static File png(File file) {
        try {
            // A blank 40 by 30 RGB image is enough to act as a picked photo; the checked
            // IOException is rethrown unchecked.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card photo from the gallery (the picker's second entry), for the side whose view is given. */
    static void pickPhoto(Activity a, int imageViewId) {
        a.findViewById(imageViewId).performClick();
        // Index 1 selects the picker's gallery entry, which must then start an activity for a
        // result.
        pick(a, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9166, gallery.requestCode);
        File photo = png(new File(a.getCacheDir(), "card" + imageViewId + ".png"));
        // Returns the file's URI as a successful gallery result, as the picker would receive it.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(LAYOUT, () -> true);
    }
}
