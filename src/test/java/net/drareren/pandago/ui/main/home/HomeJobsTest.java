/*
 * Runs the home tab's jobs end to end on a paused main looper, so delays only pass when a test
 * moves the clock. The jobs are listing, paging and caching orders, taking orders, messaging,
 * voice playback, helpers, joining activities, publishing text and voice orders, and the
 * first-boot showcase. Every screen is opened through open(), which records its controller in OPEN
 * so closeAll can take it down after each test. Payments are checked in two halves: PaymentSteps
 * records the exception the payment step raises, and the test then posts PAID as a sticky
 * PayResultEvent to drive what follows.
 */
package net.drareren.pandago.ui.main.home;

import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionMenu;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.model.PayResultEvent;
import net.drareren.pandago.model.navigation.PlaceholderValue;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.ui.main.ImageLoaderActivity;
import net.drareren.pandago.ui.main.MainActivity;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;
import net.drareren.pandago.ui.main.person.ErrandDetailActivity;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;
import net.drareren.pandago.util.AlipayHelper;
import net.drareren.pandago.widget.SpeakerView;
import net.drareren.pandago.widget.adapter.FragmentTabAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * H1-H10: the home tab's jobs, each from the main screen a user opens, against the backend
 * stand-in. The payment cannot complete (no signing key): the tests that pay begin behind it, by
 * handing the app the paid answer Alipay would post.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest {
    /**
     * Used as the payment answer inside PayResultEvent; the tests treat it as a successful payment
     * and check only what happens after it.
     */
    static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";
    /** The screens a test opened, closed after it so that none stays subscribed to the event bus. */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    /**
     * JUnit creates a new instance for each test, so each test registers and later unregisters its
     * own PaymentSteps with an empty stops list.
     */
    final PaymentSteps payments = new PaymentSteps();

    @Before
    public void freshStart() {
        // Removes sticky events an earlier test left, so no PAID answer reaches a screen of this
        // test.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(payments);
        // MediaPlayer is shadowed: every file plays for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void close() {
        // The bus holds a registered subscriber until it is unregistered, so this test's instance
        // is removed before the next test registers its own.
        EventBus.getDefault().unregister(payments);
        closeAll();
    }

    @Test
    public void h1NearbyOrdersPagesRefreshAndCache() {
        // TestSupport.user returns the new user's id; all 25 orders below belong to that user.
        int owner = TestSupport.user(TestSupport.newPhone());
        int first = TestSupport.order(owner, "h1 order 0", "3");
        // The assertions assume the 25 ids are consecutive, from first to first + 24, and newer
        // than every other order the list shows.
        for (int i = 1; i < 25; i++) {
            TestSupport.order(owner, "h1 order " + i, "3");
        }
        MainActivity main = main().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.base_viewpager_strip)).getChildAt(0);
        assertEquals(main.getString(R.string.title_activities), ((TextView) strip.getChildAt(2)).getText().toString());
        OrdersFragment orders = orders(main);
        // The first page holds 20 orders, newest first: first + 24 down to first + 5.
        waitFor(() -> ids(orders).length == 20);
        assertEquals(first + 24, ids(orders)[0]);

        // More at the bottom: the next page comes after the last order shown.
        orders.getRecyclerView().scrollBy(0, 100000);
        // The second page appends first + 4 down to first, so position 24 is first and position 20
        // has a lower id than position 19.
        waitFor(() -> ids(orders).length > 20);
        assertEquals(first, ids(orders)[24]);
        assertTrue(ids(orders)[20] < ids(orders)[19]);

        // Pull to refresh brings a new order in at the top.
        int newest = TestSupport.order(owner, "h1 newest", "9.9");
        // Calls the SwipeRefreshLayout listener directly, which stands for the pull gesture.
        refreshListener(orders).onRefresh();
        waitFor(() -> ids(orders)[0] == newest);
        // The price is shown as it was given to the order, 9.9.
        assertEquals("9.9", ((TextView) row(orders, newest).findViewById(R.id.order_detail_money)).getText().toString());

        // Offline, a new start shows the first page it cached.
        offline(() -> {
            // Built inside the offline block, so this MainActivity's first load runs while the
            // server property points at the closed port.
            OrdersFragment cached = orders(main().get());
            // The failed load raises the error toast; the list must still hold the cached page of
            // 20 with first + 24 on top.
            waitFor(() -> main.getString(R.string.msg_network_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(20, ids(cached).length);
            assertEquals(first + 24, ids(cached)[0]);
        });
    }

    @Test
    public void h2TakeAnOrder() {
        int owner = TestSupport.user(TestSupport.newPhone());
        int other = TestSupport.order(owner, "h2 other's order", "6");
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        waitFor(() -> ids(orders).length > 0 && ids(orders)[0] == other);

        // Logged out: the login opens.
        row(orders, other).findViewById(R.id.order_detail_contact_phone).performClick();
        // The contact_phone button of a row is the take-order action; with no login it only starts
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        // Logged in but not an authorised helper: the authorisation prompt.
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        row(orders, other).findViewById(R.id.order_detail_contact_phone).performClick();
        // The user is logged in but not yet a helper, so the prompt is a dialog; it is dismissed
        // so later dialogs are the latest one.
        assertEquals(main.getString(R.string.msg_no_helper_authorization), content(latestDialog()));
        latestDialog().dismiss();

        // Own orders are refused.
        TestSupport.helper(me);
        // Both the backend record and the app's own flag are set, so both the local check and the
        // server accept the user as a helper.
        App.getInstance().setHelperAuthorized(true);
        int mine = TestSupport.order(me, "h2 my order", "6");
        refreshListener(orders).onRefresh();
        // The user's own order is now the newest and heads the list after a refresh.
        waitFor(() -> ids(orders)[0] == mine);
        row(orders, mine).findViewById(R.id.order_detail_contact_phone).performClick();
        assertEquals(main.getString(R.string.msg_take_order_failed_self), ShadowToast.getTextOfLatestToast());

        // Promise minutes are required; then the order is taken, and a second try is refused.
        row(orders, other).findViewById(R.id.order_detail_contact_phone).performClick();
        MaterialDialog promise = latestDialog();
        // Confirming with the minutes field empty gives a toast; the take flow is then started
        // again to get a fresh dialog.
        promise.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.msg_take_order_promise_time_input), ShadowToast.getTextOfLatestToast());
        row(orders, other).findViewById(R.id.order_detail_contact_phone).performClick();
        promise = latestDialog();
        ((EditText) promise.getCustomView().findViewById(R.id.promise_time)).setText("30");
        promise.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.msg_take_order_success).equals(ShadowToast.getTextOfLatestToast()));
        row(orders, other).findViewById(R.id.order_detail_contact_phone).performClick();
        assertEquals(main.getString(R.string.msg_take_order_failed_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h3MessageThePoster() {
        int owner = TestSupport.user(TestSupport.newPhone());
        int order = TestSupport.order(owner, "h3 order", "4");
        TestSupport.loggedInUser();
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        waitFor(() -> ids(orders).length > 0 && ids(orders)[0] == order);

        row(orders, order).findViewById(R.id.order_detail_contact_msg).performClick();
        Intent chat = next(main);
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(0, chat.getIntExtra("openType", -1));
    }

    @Test
    public void h4OrderDetailAndVoicePlayback() throws Exception {
        int owner = TestSupport.user(TestSupport.newPhone());
        // Five arbitrary bytes; the test checks only that they survive the round trip, not that
        // they play.
        byte[] recording = {1, 2, 3, 4, 5};
        int voice = HomeFixtures.voiceOrder(owner, recording);
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        waitFor(() -> ids(orders).length > 0 && ids(orders)[0] == voice);
        View row = row(orders, voice);
        assertEquals(main.getString(R.string.title_voice_order),
                ((TextView) row.findViewById(R.id.order_detail_title)).getText().toString());

        // Stopped before the download ends, the speaker keeps the voice and plays nothing.
        SpeakerView speaker = row.findViewById(R.id.order_detail_speaker);
        // Two quick taps: the first starts fetching the voice, the second stops before anything
        // plays.
        speaker.findViewById(R.id.speaker_background).performClick();
        speaker.findViewById(R.id.speaker_background).performClick();
        // The file is still written in full after the stop, so the test waits for all 5 bytes on
        // disk.
        waitFor(() -> AppUtils.getVoiceFile(voice).length() == recording.length);
        shadowOf(Looper.getMainLooper()).idle();
        // Registration on the bus tracks playing: absent after the stop, present after the next
        // tap, and gone again once the one-second shadow playback ends within the two seconds
        // idled.
        assertFalse(EventBus.getDefault().isRegistered(speaker));
        assertArrayEquals(recording, Files.readAllBytes(AppUtils.getVoiceFile(voice).toPath()));

        // The next tap plays it, and playback stops when it ends.
        speaker.findViewById(R.id.speaker_background).performClick();
        assertTrue(EventBus.getDefault().isRegistered(speaker));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(EventBus.getDefault().isRegistered(speaker));

        // The row body opens the order's detail.
        row.findViewById(R.id.order_detail_layout).performClick();
        Intent detail = next(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The "data" extra carries the order as a Map, which OrderInfo wraps so the id can be
        // compared.
        assertEquals(voice, new Orders.OrderInfo((Map) detail.getSerializableExtra("data")).getOrderId());
    }

    @Test
    public void h5NearbyHelperOpensHelperDetail() {
        int helper = TestSupport.user(TestSupport.newPhone());
        TestSupport.helper(helper);
        MainActivity main = main().get();
        // Tab 1 of the home pager holds the helper list; the new helper is expected to be first.
        pager(main).setCurrentItem(1);
        ErrandListFragment errands = (ErrandListFragment) tabs(main).getItem(1);
        waitFor(() -> errands.helpers != null && !errands.helpers.isEmpty());
        assertEquals(helper, errands.helpers.get(0).getHelperInfo().getHelperId());

        TestSupport.row(errands.getRecyclerView(), 0).findViewById(R.id.errands_item_layout).performClick();
        Intent detail = next(main);
        assertEquals(ErrandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("openType", 0));
    }

    @Test
    public void h6ActivityDetailWithGallery() {
        MainActivity main = main().get();
        PlazaListFragment plaza = plaza(main);
        // Activity 2 is found by id, not by position, since the list order comes from the backend.
        int pos = activityRow(plaza, 2);
        TestSupport.row(plaza.getRecyclerView(), pos).findViewById(R.id.activity_layout).performClick();
        Intent open = next(main);
        assertEquals(PlazaDetailActivity.class.getName(), open.getComponent().getClassName());

        PlazaDetailActivity detail = open(PlazaDetailActivity.class, open).get();
        assertEquals(plaza.activities.get(pos).getTitle(), detail.mTitleText.getText().toString());
        // Three pictures are expected; tapping the first opens the viewer with a thumbnail URL for
        // photo_1.jpg of activity 2.
        assertEquals(3, detail.galleryAdapter.getCount());
        detail.galleryAdapter.getImageView(0).performClick();
        Intent image = next(detail);
        assertEquals(ImageLoaderActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("thumbnailUri").endsWith("/activities/2/thumbnail?picture=photo_1.jpg"));
    }

    @Test
    public void h7JoinActivitiesFreeAndPaid() {
        TestSupport.loggedInUser();
        MainActivity main = main().get();
        PlazaListFragment plaza = plaza(main);

        // Free: joined at once, and the row says so.
        int free = activityRow(plaza, 1);
        TextView freeBtn = TestSupport.row(plaza.getRecyclerView(), free).findViewById(R.id.activity_join_btn);
        freeBtn.performClick();
        // The model changes first; the row text needs a layout pass, hence the waitFor with
        // LAYOUT.
        waitFor(() -> plaza.activities.get(free).isApplied());
        waitFor(LAYOUT, () -> main.getString(R.string.btn_joined).equals(joinText(plaza, free)));

        // Paid: the order form opens for the activity; behind the payment the join is sent.
        int paid = activityRow(plaza, 2);
        TestSupport.row(plaza.getRecyclerView(), paid).findViewById(R.id.activity_join_btn).performClick();
        // Activity 2 costs a fee, so the join goes through payForJoin; the model shows it applied
        // once the form's result is handed back.
        payForJoin(main);
        waitFor(() -> plaza.activities.get(paid).isApplied());

        // From the detail screen, as another user: both joins reach the server (a second one is refused).
        App.getInstance().logOut();
        // A second user joins both activities again, this time from the detail screen.
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        PlazaListFragment list = plaza(main().get());
        PlazaDetailActivity freeDetail = detail(list, 1);
        freeDetail.mJoinBtn.performClick();
        waitFor(() -> main.getString(R.string.btn_joined).equals(freeDetail.mJoinBtn.getText().toString()));
        // The direct request repeats the join the screen already sent, so 1011 in the answer shows
        // that the screen's join reached the server.
        assertTrue(TestSupport.get("/activities/1/apply/by/" + me).contains("1011"));

        PlazaDetailActivity paidDetail = detail(list, 2);
        paidDetail.mJoinBtn.performClick();
        payForJoin(paidDetail);
        waitFor(() -> main.getString(R.string.btn_joined).equals(paidDetail.mJoinBtn.getText().toString()));
        assertTrue(TestSupport.get("/activities/2/apply/by/" + me).contains("1011"));
    }

    /**
     * Confirms the fee, pays on the order form of activity 2 (30 + 5) and hands the form's result back
     * to the screen that opened it.
     */
    static void payForJoin(Activity from) {
        // The fee goes into the text as a float, so the content must equal title_activity_pay
        // formatted with 35f, and the form then shows the price as 35.0.
        assertEquals(from.getString(R.string.title_activity_pay, 35f), content(latestDialog()));
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent form = next(from);
        assertEquals(2, form.getIntExtra("id", -1));
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, form).get();
        assertEquals("35.0", submit.mOrderPrice.getText().toString());
        // Only the destination is filled; the price and the activity id come from the form's
        // intent.
        submit.mOrderLocationEnd.setText("艺术楼");
        submit.mSubmitBtn.performClick();
        // Posted sticky, so the answer stays on the bus and also reaches a subscriber that
        // registers after the post; freshStart and closeAll remove it.
        EventBus.getDefault().postSticky(new PayResultEvent(PAID));
        waitFor(submit::isFinishing);
        // The form's result code and data are replayed into from with the same intent object, so
        // they arrive as the answer to its request.
        shadowOf(from).receiveResult(form, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
    }

    static PlazaDetailActivity detail(PlazaListFragment plaza, int activityId) {
        TestSupport.row(plaza.getRecyclerView(), activityRow(plaza, activityId)).findViewById(R.id.activity_layout).performClick();
        // The row click's intent is used to build the detail screen, which open() records for
        // teardown.
        return open(PlazaDetailActivity.class, next(plaza.getActivity())).get();
    }

    @Test
    public void h8PublishTextOrder() {
        TestSupport.loggedInUser();
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        // isLoaded is polled so the first page is in before the new order is expected on top.
        waitFor(() -> orders.isLoaded());

        main.findViewById(R.id.fab_add_text).performClick();
        Intent form = next(main);
        assertEquals(SubmitOrderActivity.class.getName(), form.getComponent().getClassName());
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, form).get();

        // Form checks.
        submit.mSubmitBtn.performClick();
        assertEquals(submit.getString(R.string.msg_form_incomplete), ShadowToast.getTextOfLatestToast());
        submit.mOrderTitle.setText("h8 取快递");
        submit.mOrderWeight.setText("1");
        submit.mOrderLocationEnd.setText("宿舍楼");
        submit.mOrderPrice.setText("1.5");
        submit.mSubmitBtn.performClick();
        // 1.5 is below the minimum price, and "." is not a number and is refused the same way.
        assertEquals(submit.getString(R.string.msg_min_price), ShadowToast.getTextOfLatestToast());
        submit.mOrderPrice.setText(".");
        submit.mSubmitBtn.performClick();
        assertEquals(submit.getString(R.string.msg_min_price), ShadowToast.getTextOfLatestToast());
        submit.mOrderPrice.setText("8");
        submit.mOrderWeight.setText(".");
        // A weight that does not parse counts as an incomplete form, not as a price error.
        submit.mSubmitBtn.performClick();
        assertEquals(submit.getString(R.string.msg_form_incomplete), ShadowToast.getTextOfLatestToast());
        submit.mOrderWeight.setText("1");

        // The payment step starts and holds the button; it cannot complete without the signing key.
        submit.mSubmitBtn.performClick();
        // While the payment step runs, the button is disabled and shows the loading text, so a
        // second submit cannot start.
        assertFalse(submit.mSubmitBtn.isEnabled());
        assertEquals(submit.getString(R.string.msg_loading), submit.mSubmitBtn.getText().toString());
        // Waits until exactly one payment exception was caught with AlipayHelper in its stack.
        payments.stoppedOnce();

        // Behind it: paid, the order is created and heads the home list.
        EventBus.getDefault().postSticky(new PayResultEvent(PAID));
        waitFor(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();
        // getOrderInfo(1) is read as the top order: it must carry the typed title, and the price
        // "8" is stored as 8f.
        assertEquals("h8 取快递", orders.getOrderInfo(1).getDescription());
        assertEquals(8f, orders.getOrderInfo(1).getPrice(), 0f);
    }

    @Test
    public void h9PublishVoiceOrder() throws Exception {
        TestSupport.loggedInUser();
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        waitFor(() -> orders.isLoaded());

        main.findViewById(R.id.fab_add_voice).performClick();
        // The voice panel is a PopupWindow, found as the latest popup through the application's
        // shadow.
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View speak = popup.getContentView().findViewById(R.id.voice_panel_speak_btn);

        // A touch that the system cancels stops the recording and leaves the panel idle.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The clock is moved 2100 ms so delayed work posted by the cancel has run before the hint
        // is read.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(main.getString(R.string.hint_voice_order_press),
                ((TextView) popup.getContentView().findViewById(R.id.voice_order_press_hint)).getText().toString());

        // Hold to record for three seconds.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Holding for 3100 ms gives a length shown as "3" in the confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // MediaRecorder is shadowed and writes nothing: the test supplies the recorded bytes.
        byte[] recording = {9, 8, 7, 6};
        Files.write(AppUtils.getVoiceDir().toPath(), recording);
        MaterialDialog confirm = latestDialog();
        assertEquals(main.getString(R.string.title_voice_length, "3"),
                ((TextView) confirm.getCustomView().findViewById(R.id.order_confirm_voice_length)).getText().toString());

        // Play back; the button resets when playback ends.
        View play = confirm.getCustomView().findViewById(R.id.order_confirm_play_btn);
        play.performClick();
        assertTrue(play.isSelected());
        // Two seconds outlast the one-second shadow playback, so the play button is unselected
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(play.isSelected());

        // A price under 2, or no number, is refused and the dialog comes back; a valid price starts
        // the payment.
        EditText price = confirm.getCustomView().findViewById(R.id.order_confirm_price);
        // "1" is under the minimum and "." is no number; each gets the min-price toast, and idling
        // lets the dialog come back before isShowing is checked.
        for (String refused : new String[] {"1", "."}) {
            price.setText(refused);
            confirm.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(main.getString(R.string.msg_min_price), ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(confirm.isShowing());
        }
        price.setText("6");
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        payments.stoppedOnce();

        // Behind the payment: the voice is uploaded and the order heads the list.
        EventBus.getDefault().postSticky(new PayResultEvent(PAID));
        // The voice order reaches the list after the upload, so the test polls until position 1
        // holds an order with a voice and this user's id.
        waitFor(() -> orders.getOrderInfo(1) != null && orders.getOrderInfo(1).getVoice() != null
                && orders.getOrderInfo(1).getUserId() == App.getInstance().getUserId());
        Orders.OrderInfo top = orders.getOrderInfo(1);
        assertEquals("3", top.getVoiceLength());
        assertEquals(6f, top.getPrice(), 0f);
        // The server's copy must equal the four bytes written as the recording.
        assertArrayEquals(recording, HomeFixtures.voice(top.getOrderId()));
    }

    @Test
    public void h10FirstBootShowcaseOnce() {
        // With first_boot 1, the value left by accepting the agreement, the home tab shows its
        // showcase.
        SettingsStore.putInt("first_boot", 1);
        MainActivity main = main().get();
        HomeFragment home = home(main);
        // The showcase comes after a delay; 2100 ms of clock runs past it, and showing it moves
        // first_boot to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotNull(home.showcaseView);
        assertTrue(home.showcaseView.isShowing());
        assertEquals(2, SettingsStore.getInt("first_boot", 0));

        // Opening the add menu removes it; the next start shows none.
        ((FloatingActionMenu) main.findViewById(R.id.fab_add_menu)).open(false);
        // Opening the menu without animation, then 500 ms of clock, removes the showcase and sets
        // the field to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(home.showcaseView);
        HomeFragment again = home(main().get());
        // With first_boot now 2, a new home tab shows no showcase even after the same 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(again.showcaseView);
    }

    // ------------------------------------------------------------------ steps

    /**
     * Sees the payment step run: it starts on the bus's background thread from a PlaceholderValue
     * and stops where the order has to be signed, as no signing key is given.
     */
    public static class PaymentSteps {
        /**
         * Written on the bus's delivery thread and read on the test thread inside waitFor, hence a
         * copy-on-write list that allows concurrent reads and writes.
         */
        final List<Throwable> stops = new CopyOnWriteArrayList<>();

        /**
         * EventBus posts this when another subscriber throws; only failures while handling a
         * PlaceholderValue are kept, since that event starts the payment step.
         */
        public void onEvent(SubscriberExceptionEvent event) {
            if (event.causingEvent instanceof PlaceholderValue) {
                stops.add(event.throwable);
            }
        }

        void stoppedOnce() {
            // Exactly one failure is expected for each payment, and its stack must pass through
            // AlipayHelper, showing the stop came from the payment code.
            waitFor(() -> stops.size() == 1);
            StackTraceElement[] trace = stops.get(0).getStackTrace();
            assertTrue(Arrays.stream(trace).anyMatch(e -> e.getClassName().equals(AlipayHelper.class.getName())));
        }
    }

    static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = open(MainActivity.class, null);
        // The condition is always true, so this call only gives the new screen one waitFor round
        // with LAYOUT before the controller is returned.
        waitFor(LAYOUT, () -> true);
        return controller;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Every controller is recorded, so closeAll takes it down even when a test fails halfway.
        OPEN.add(controller);
        return controller;
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            try {
                // Each screen goes through pause, stop and destroy, so its bus subscriptions are
                // released before the next test.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and gone
            }
        }
        OPEN.clear();
        // Idling runs the work the teardown posted before sticky events are cleared for the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeAllStickyEvents();
    }

    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
    }

    static ViewPager pager(MainActivity main) {
        // The home pager lives in the home fragment's view, not directly in the activity layout.
        return home(main).getView().findViewById(R.id.base_viewpager);
    }

    static FragmentTabAdapter tabs(MainActivity main) {
        return (FragmentTabAdapter) pager(main).getAdapter();
    }

    static OrdersFragment orders(MainActivity main) {
        // Tab 0 is the order list, 1 the helper list and 2 the activity plaza, as the tests use
        // them.
        return (OrdersFragment) tabs(main).getItem(0);
    }

    static PlazaListFragment plaza(MainActivity main) {
        // The plaza tab is selected first so its list loads, then the helper waits for more than
        // three activities, so the lookups of ids 1 and 2 have a list to search.
        pager(main).setCurrentItem(2);
        PlazaListFragment plaza = (PlazaListFragment) tabs(main).getItem(2);
        waitFor(() -> plaza.activities != null && plaza.activities.size() > 3);
        return plaza;
    }

    /** The order ids of the list, top first. */
    static int[] ids(OrdersFragment orders) {
        // Before the first load the list is null and an empty array comes back, so polling
        // conditions can run early; only view type 0 items carry an order, so positions here can
        // differ from row positions.
        return orders.orderItems == null ? new int[0] : orders.orderItems.stream()
                .filter(item -> item.viewType == 0).mapToInt(item -> item.orderInfo.getOrderId()).toArray();
    }

    static View row(OrdersFragment orders, int orderId) {
        for (int i = 0; i < orders.orderItems.size(); i++) {
            Orders.OrderInfo info = orders.orderItems.get(i).orderInfo;
            if (info != null && info.getOrderId() == orderId) {
                // i counts all items, including rows without an order, which is the position the
                // recycler view expects.
                return TestSupport.row(orders.getRecyclerView(), i);
            }
        }
        // A missing order fails the test with its id instead of returning null.
        throw new AssertionError("no row for order " + orderId);
    }

    static int activityRow(PlazaListFragment plaza, int activityId) {
        for (int i = 0; i < plaza.activities.size(); i++) {
            if (plaza.activities.get(i).getActivityId() == activityId) {
                return i;
            }
        }
        throw new AssertionError("no row for activity " + activityId);
    }

    static String joinText(PlazaListFragment plaza, int pos) {
        return ((TextView) TestSupport.row(plaza.getRecyclerView(), pos).findViewById(R.id.activity_join_btn)).getText().toString();
    }

    static SwipeRefreshLayout.OnRefreshListener refreshListener(OrdersFragment orders) {
        try {
            // The listener is kept in SwipeRefreshLayout's private field mListener, read from the
            // fragment's root view as that layout.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) field.get(orders.getView());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the step with the app's hosts pointing at a port nothing listens on. */
    static void offline(Runnable step) {
        String server = System.getProperty("pandago.server");
        // Port 0 lets the system pick a free port; the socket closes at the end of the try, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("pandago.server", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            step.run();
        } finally {
            // The old address is put back even if the step fails, so later tests reach the backend
            // again.
            System.setProperty("pandago.server", server);
        }
    }

    static MaterialDialog latestDialog() {
        // Robolectric remembers the latest dialog shown; the cast expects it to be a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String content(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start,
        // and an empty queue fails the test with a message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at x 10 and y 10 with no meta state, so every
        // touch hits the same point of the view.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
