/*
 * Drives each screen of the person tab under Robolectric with the main looper paused, against the
 * backend that TestSupport.server() sets up once for the class. Each test first makes its records
 * straight on the backend (users, helper status, orders, applications, and finished, rated orders
 * through PersonFixtures) and logs a user in. It then builds the activity, works its views,
 * dialogs and menu items, and checks toasts, started intents and backend data. With the looper
 * paused, posted work runs only when the test lets it, so results are read after waitFor.
 * PersonRulesTest supplies the photo and experience helpers.
 */
package net.drareren.pandago.ui.main.person;

import static net.drareren.pandago.ui.main.person.PersonFixtures.apply;
import static net.drareren.pandago.ui.main.person.PersonFixtures.doneOrder;
import static net.drareren.pandago.TestSupport.get;
import static net.drareren.pandago.TestSupport.helper;
import static net.drareren.pandago.TestSupport.order;
import static net.drareren.pandago.ui.main.person.PersonFixtures.pick;
import static net.drareren.pandago.TestSupport.row;
import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.waitFor;
import static net.drareren.pandago.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.nio.file.Files;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.ui.main.ArgumentFragment;
import net.drareren.pandago.ui.main.MainActivity;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;
import net.drareren.pandago.widget.adapter.FragmentTabAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P1-P9: the person tab's jobs, each from the screen a user opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PersonJobsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before all tests of the class, so every test shares one backend and makes its
        // own fresh users.
        TestSupport.server();
    }

    @Test
    public void p1AccountHeaderAndProfilePrompt() {
        // loggedInUser returns the phone number, which is also the new user's name.
        String phone = TestSupport.loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_nav_person).performClick();
        // The header exists only once the person fragment, tagged person, has laid out.
        waitFor(LAYOUT, () -> main.findViewById(R.id.person_login_name) != null);
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("person");

        // A new user's name is the phone: the header shows it and the profile prompt opens the profile.
        assertEquals(phone, text(main, R.id.person_login_name));
        // A new user gets the profile prompt without any click; its positive button starts
        // ProfileActivity.
        MaterialDialog prompt = latestDialog();
        assertEquals(main.getString(R.string.msg_setup_profile), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Logged off in settings: login/register, and the header opens the login.
        App.getInstance().logOut();
        // The fragment's result handler is called by hand with request code 14 and RESULT_OK; the
        // header then shows the login/register title and opens LoginActivity.
        person.onActivityResult(14, Activity.RESULT_OK, null);
        waitFor(LAYOUT, () -> true);
        assertEquals(main.getString(R.string.title_login_register), text(main, R.id.person_login_name));
        main.findViewById(R.id.person_account_info).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Native graphics mode makes bitmap decoding and compression real, which the picked and
     * cropped avatar need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void p2EditProfileWithCroppedAvatar() throws Exception {
        String phone = TestSupport.loggedInUser();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText nick = a.findViewById(R.id.profile_nickname_edit);
        // A new user has no nickname, and saving with an empty one shows the username toast
        // instead of saving.
        assertEquals("", nick.getText().toString());
        assertEquals(phone, text(a, R.id.profile_phone_edit));
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(a.getString(R.string.msg_username_input), ShadowToast.getTextOfLatestToast());

        // Avatar: gallery, then the crop screen, whose output is shown.
        a.findViewById(R.id.profile_avatar_preview).performClick();
        // Entry 1 of the photo dialog starts a pick for a result with request code 9162.
        pick(a, 1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        File picked = PersonRulesTest.png(new File(a.getCacheDir(), "picked.png"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Once the picked image comes back, a crop screen is started with request code 6709.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        // The crop screen never runs, so the test writes its output file by copying the picked
        // PNG; Files.copy without options fails if that file already exists.
        Files.copy(picked.toPath(), AppUtils.getCropAvatarFile().toPath());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AppUtils.getCropAvatarFile())));

        nick.setText("小明");
        // After the edit the save item in the toolbar menu becomes visible.
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).isVisible());
        // Back with unsaved changes shows the profile-changed dialog; its positive button saves.
        a.onBackPressed();
        MaterialDialog leave = latestDialog();
        assertEquals(a.getString(R.string.msg_profile_changed), leave.getContentView().getText().toString());
        leave.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> a.getString(R.string.msg_save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Saving sets RESULT_OK, updates the app's user name and uploads the avatar.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("小明", App.getInstance().getUserName());
        // The avatar on the backend has the same length as the picked file, since the crop output
        // was a byte copy of it.
        assertEquals(picked.length(), TestSupport.request("GET",
                "/users/" + App.getInstance().getUserId() + "/get/avatar/", null, null).length);
    }

    @Test
    public void p3WalletBalanceAndWithdraw() {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        String notHelper = a.getString(R.string.msg_wallet_not_helper);
        // Before the user is a helper the wallet only shows the not-helper toast.
        waitFor(LAYOUT, () -> notHelper.equals(ShadowToast.getTextOfLatestToast()));

        helper(me);
        // Two finished orders done by this user, priced 7.5 and 11.2, give a balance of 18.7 on a
        // new wallet screen.
        doneOrder(user(TestSupport.newPhone()), me, "7.5", "很快");
        doneOrder(user(TestSupport.newPhone()), me, "11.2", "好");
        WalletActivity b = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(LAYOUT, () -> text(b, R.id.wallet_money).equals("18.7"));
        b.findViewById(R.id.wallet_withdraw_btn).performClick();
        // Withdrawing shows its toast and then the balance reads 0.
        waitFor(LAYOUT, () -> b.getString(R.string.msg_withdraw).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(LAYOUT, () -> text(b, R.id.wallet_money).equals("0"));
    }

    @Test
    public void p4MyOrdersPostedAndTaken() {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        helper(me);
        // One order posted by this user and one taken and finished for another user fill the two
        // tabs.
        int posted = order(me, "我发布的快递", "3");
        int other = user(TestSupport.newPhone());
        doneOrder(other, me, "4", "好");

        PersonOrderActivity a = Robolectric.buildActivity(PersonOrderActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.base_viewpager);
        assertEquals(a.getString(R.string.title_taken_orders), pager.getAdapter().getPageTitle(1));
        PersonOrderFragment postedTab = (PersonOrderFragment) fragment(a, 0);
        PersonOrderFragment takenTab = (PersonOrderFragment) fragment(a, 1);
        // Each tab holds 2 items; the posted tab's item 0 has view type -1 and its item 1 is the
        // posted order.
        waitFor(LAYOUT, () -> postedTab.items.size() == 2 && takenTab.items.size() == 2);
        assertEquals(-1, postedTab.items.get(0).viewType);
        assertEquals("我发布的快递", postedTab.items.get(1).info.getDescription());
        // In the taken tab the order's owner is the other user.
        assertEquals(other, takenTab.items.get(1).info.getUserId());

        // Row 1 of the posted tab opens OrderDetailActivity, which loads the same order id.
        row(postedTab.getRecyclerView(), 1).performClick();
        Intent detail = nextStarted(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        waitFor(LAYOUT, () -> text(d, R.id.order_detail_title).equals("我发布的快递"));
        assertEquals(posted, detail(d).orderInfo.getOrderId());
    }

    @Test
    public void p5OwnerChoosesConfirmsAndRates() {
        String ownerPhone = TestSupport.newPhone();
        int owner = user(ownerPhone);
        int helper = user(TestSupport.newPhone());
        helper(helper);
        int order = order(owner, "帮我买饭", "8");
        apply(order, helper);
        TestSupport.login(ownerPhone, "secret1");

        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        OrderDetailFragment f = detail(a);
        // The detail list holds 4 items once loaded, the applicant's row at position 2; with an
        // applicant and no helper the action button offers to close the order.
        waitFor(LAYOUT, () -> f.errands.size() == 4);
        Button action = a.findViewById(R.id.detail_action_btn);
        assertEquals(a.getString(R.string.btn_close_order), action.getText().toString());

        // The applicant row opens the helper's page, where the owner chooses the helper.
        row(f.getRecyclerView(), 2).findViewById(R.id.errands_item_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        ErrandDetailActivity e = Robolectric.buildActivity(ErrandDetailActivity.class, open.intent).setup().get();
        Button choose = e.findViewById(R.id.detail_action_btn);
        assertEquals(e.getString(R.string.btn_choose_errand), choose.getText().toString());
        choose.performClick();
        // Choosing asks for confirmation; after the positive button the choose button is disabled
        // and shows the chosen text.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> !choose.isEnabled());
        assertEquals(e.getString(R.string.btn_chosen_errand), choose.getText().toString());
        // The helper screen's result is handed back by hand, as Robolectric does not return
        // results between activities.
        shadowOf(a).receiveResult(open.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());

        // Back on the order: it knows the helper, and confirming done asks for the rating.
        assertEquals(helper, f.orderInfo.getHelperId());
        waitFor(LAYOUT, () -> a.getString(R.string.title_order_action_confirm).equals(action.getText().toString()));
        action.performClick();
        // The wait needs a MaterialDialog with a custom view, so a dialog shown earlier is not
        // taken for the rating dialog.
        waitFor(LAYOUT, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && latestDialog().getCustomView() != null);
        MaterialDialog rate = latestDialog();
        ((RatingBar) rate.getCustomView().findViewById(R.id.rate_bar)).setRating(5);
        ((EditText) rate.getCustomView().findViewById(R.id.rate_text)).setText("又快又好");
        // Rating 5 with a text is sent; the toast confirms it.
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> a.getString(R.string.msg_rate_success).equals(ShadowToast.getTextOfLatestToast()));
        // The finished order is loaded again, and a finished order offers no action.
        waitFor(LAYOUT, () -> action.getVisibility() == View.GONE);
        // The comment is stored on the backend in the helper's comment history.
        assertTrue(get("/users/" + helper + "/get/comment/history/").contains("又快又好"));
    }

    @Test
    public void p5HelperTakesArrivesCallsAndChats() {
        String ownerPhone = TestSupport.newPhone();
        int owner = user(ownerPhone);
        // The order is made by another user before this user logs in, so the logged-in user is not
        // its owner.
        int order = order(owner, "帮我取件", "5");
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        helper(me);
        // The local authorisation flag is set as well as the helper status on the backend.
        App.getInstance().setHelperAuthorized(true);

        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        Button action = a.findViewById(R.id.detail_action_btn);
        waitFor(LAYOUT, () -> a.getString(R.string.title_take_orders).equals(action.getText().toString()));
        action.performClick();
        MaterialDialog take = latestDialog();
        ((EditText) take.getCustomView().findViewById(R.id.promise_time)).setText("20");
        take.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> a.getString(R.string.title_order_taken).equals(action.getText().toString()));
        assertFalse(action.isEnabled());

        // Chosen by the owner: "done" tells the owner the helper has arrived.
        get("/orders/" + order + "/set/helper/" + me + "/");
        OrderDetailActivity b = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", order)).setup().get();
        Button done = b.findViewById(R.id.detail_action_btn);
        waitFor(LAYOUT, () -> b.getString(R.string.title_order_action_done).equals(done.getText().toString()));
        // As the chosen helper, done shows the arrived toast and hides the button.
        done.performClick();
        assertEquals(b.getString(R.string.msg_order_arrived_helper), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, done.getVisibility());

        b.findViewById(R.id.order_detail_contact_phone).performClick();
        // The phone contact dials the owner's phone, and the message contact opens the chat
        // screen.
        assertEquals(Uri.parse("tel:" + ownerPhone), nextStarted(b).getData());
        b.findViewById(R.id.order_detail_contact_msg).performClick();
        assertEquals(MessageDetailActivity.class.getName(), nextStarted(b).getComponent().getClassName());
    }

    @Test
    public void p6HelperDetailWithReceivedComments() {
        int helper = user(TestSupport.newPhone());
        helper(helper);
        doneOrder(user(TestSupport.newPhone()), helper, "6", "准时送达");
        TestSupport.loggedInUser();

        // The helper's data goes in as a HashMap, a Serializable extra.
        Intent open = new Intent().putExtra("data", helperData(helper));
        ErrandDetailActivity a = Robolectric.buildActivity(ErrandDetailActivity.class, open).setup().get();
        ErrandDetailFragment f = (ErrandDetailFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // 4 items once loaded, with the received comment at index 2; the action button is hidden
        // for this viewer.
        waitFor(LAYOUT, () -> f.items.size() == 4);
        assertEquals("准时送达", f.items.get(2).comment.getContent());
        assertEquals(View.GONE, a.findViewById(R.id.detail_action_btn).getVisibility());
    }

    @Test
    public void p7MyComments() {
        TestSupport.loggedInUser();
        Robolectric.buildActivity(CommentActivity.class).setup();
        // With no comments the screen only shows a toast.
        waitFor(LAYOUT, () -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));

        int me = App.getInstance().getUserId();
        helper(me);
        doneOrder(user(TestSupport.newPhone()), me, "2", "服务很好");
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        CommentListFragment f = (CommentListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // After one finished and rated order the list holds one comment, shown in row 1.
        waitFor(LAYOUT, () -> f.comments != null && f.comments.size() == 1);
        View row = row(f.getRecyclerView(), 1);
        assertEquals("服务很好", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void p8ErrandLevelOpensAtUsersLevel() {
        TestSupport.loggedInUser();
        // With 35 experience the level screen has 3 pages, opens at page 1, shows 35/50 and marks
        // that level's icon selected.
        PersonRulesTest.setExperience(35);
        ErrandsLevelActivity a = Robolectric.buildActivity(ErrandsLevelActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.base_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = fragment(a, 1).getView();
        assertEquals("35/50", ((TextView) page.findViewById(R.id.errands_exp)).getText().toString());
        assertTrue(page.findViewById(R.id.errands_level_icon).isSelected());
    }

    @Test
    public void p9JuniorHelperAuthorisation() {
        TestSupport.loggedInUser();
        // Without the licence accepted the screen shows the licence fragment; accepting stores
        // accept_helper_licence as true and starts AuthActivity again.
        AuthActivity licence = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertTrue(licence.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ArgumentFragment);
        licence.findViewById(R.id.argument_accept_btn).performClick();
        assertTrue(SettingsStore.getBoolean("accept_helper_licence", false));

        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, nextStarted(licence)).setup().get();
        ((EditText) a.findViewById(R.id.auth_name)).setText("李四");
        ((EditText) a.findViewById(R.id.auth_card_number)).setText("110101199202023456");
        // Both card photos are picked through the form's image views before submitting.
        PersonRulesTest.pickPhoto(a, R.id.auth_card_image_a);
        PersonRulesTest.pickPhoto(a, R.id.auth_card_image_b);
        shadowOf(a).clickMenuItem(R.id.action_submit);
        // Submit asks for confirmation; the positive button sends the form, shows the submit toast
        // and sets the user type to 1.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(LAYOUT, () -> a.getString(R.string.msg_auth_submit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, App.getInstance().getUserType());
        // A second dialog asks about enabling pushes; its positive button finishes the screen.
        MaterialDialog push = latestDialog();
        assertEquals(a.getString(R.string.title_auth_enable_push), push.getTitleView().getText().toString());
        push.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(a.isFinishing());

        // Next time the form shows the saved data.
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitFor(LAYOUT, () -> text(again, R.id.auth_name).equals("李四"));
        assertEquals("110101199202023456", text(again, R.id.auth_card_number));
        assertEquals(View.VISIBLE, again.findViewById(R.id.auth_change_image_btn).getVisibility());
    }

    // ------------------------------------------------------------------------------------------

    static MaterialDialog latestDialog() {
        // Casts the newest dialog, which throws ClassCastException if it is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the returned intent from the queue, so a second call gives the next
        // one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static OrderDetailFragment detail(OrderDetailActivity a) {
        // The fragment sits in fragment_container.
        return (OrderDetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment fragment(android.support.v4.app.FragmentActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.base_viewpager);
        // The page's fragment is taken from the tab adapter, not from the fragment manager.
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(page);
    }

    private static java.util.HashMap<String, Object> helperData(int helper) {
        // The map carries pk, name and sex, the keys the helper detail screen reads from its data
        // extra.
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("pk", helper);
        data.put("name", "跑腿小王");
        data.put("sex", true);
        return data;
    }
}
