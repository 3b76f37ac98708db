/*
 * Robolectric tests that drive MainActivity and SubmitOrderActivity against a test backend,
 * checking order paging, the offline activity cache, price strike-through, the answers to taking
 * an order and the handling of payment results. The backend is started once for the class, and
 * each test seeds its own users and orders through TestSupport calls. Sticky EventBus events are
 * cleared before each test, and HomeJobsTest.closeAll runs after each one. Most checks poll with
 * waitFor until a toast, a row count or a flag settles, since the looper runs in paused mode.
 */
package net.drareren.pandago.ui.main.home;

import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.waitFor;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.ids;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.main;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.offline;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.orders;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.plaza;
import static net.drareren.pandago.ui.main.home.HomeJobsTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.model.PayResultEvent;
import net.drareren.pandago.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the home jobs rest on: paging cursor, caches, take-order answers, payment answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeRulesTest {

    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    @Before
    public void noStickyEvents() {
        // Payment answers are posted as sticky events, so without this a PayResultEvent left from
        // one test would reach the next SubmitOrderActivity as soon as it subscribes.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void close() {
        HomeJobsTest.closeAll();
    }

    @Test
    public void pagingFollowsTheLastOrderUntilAnEmptyPage() {
        int owner = TestSupport.user(TestSupport.newPhone());
        // Twenty-two orders are one more than the twenty rows the first page is expected to show,
        // so at least one further page must load before an empty page ends paging.
        for (int i = 0; i < 22; i++) {
            TestSupport.order(owner, "paging " + i, "2");
        }
        ActivityController<MainActivity> controller = main();
        OrdersFragment orders = orders(controller.get());
        waitFor(() -> ids(orders).length == 20);

        // Coming back to the screen keeps the rows as they are.
        controller.pause().resume();
        // The 200 ms wait gives a reload that resume might start time to land; any change in the
        // row count would fail the next assert.
        long resumed = System.currentTimeMillis() + 200;
        waitFor(LAYOUT, () -> System.currentTimeMillis() > resumed);
        assertEquals(20, ids(orders).length);

        // Each page goes on after the last order shown, until a page comes back empty.
        while (!orders.isLastPageLoaded()) {
            int shown = ids(orders).length;
            orders.getRecyclerView().scrollBy(0, 1000000);
            waitFor(() -> ids(orders).length > shown || orders.isLastPageLoaded());
        }
        int[] all = ids(orders);
        // The comparator b - a sorts descending, so for ids such as [5, 9, 7] the expected array
        // is [9, 7, 5], and the rows must already be in that order. A cursor that restarted or
        // overlapped would break the order or the distinct count.
        int[] sorted = Arrays.stream(all).boxed().sorted((a, b) -> b - a).mapToInt(Integer::intValue).toArray();
        assertArrayEquals(sorted, all);
        assertEquals(all.length, Arrays.stream(all).distinct().count());
        // Scrolling up and back down after the last page must not load any more rows.
        orders.getRecyclerView().scrollBy(0, -500);
        orders.getRecyclerView().scrollBy(0, 1000000);
        long scrolled = System.currentTimeMillis() + 200;
        waitFor(LAYOUT, () -> System.currentTimeMillis() > scrolled);
        assertEquals(all.length, ids(orders).length);
    }

    @Test
    public void offlineActivitiesComeFromTheCacheOnce() {
        PlazaListFragment online = plaza(main().get());
        // The online count is the baseline for the cached list read while offline.
        int count = online.activities.size();
        offline(() -> {
            MainActivity main = main().get();
            PlazaListFragment cached = (PlazaListFragment) HomeJobsTest.tabs(main).getItem(2);
            HomeJobsTest.pager(main).setCurrentItem(2);
            // Both conditions must hold: the cached list is filled and the network error toast is
            // shown.
            waitFor(() -> cached.activities != null && !cached.activities.isEmpty()
                    && main.getString(R.string.msg_network_error).equals(ShadowToast.getTextOfLatestToast()));
            long shown = System.currentTimeMillis() + 200;
            waitFor(LAYOUT, () -> System.currentTimeMillis() > shown);
            // An equal count means the cache was applied once and not appended on top of itself.
            assertEquals(count, cached.activities.size());
        });
    }

    @Test
    public void onlyASalesOffPriceIsStruckThrough() {
        PlazaListFragment plaza = plaza(main().get());
        RecyclerView list = plaza.getRecyclerView();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(TestSupport.row(list, HomeJobsTest.activityRow(plaza, 3)));
        TextView money = holder.itemView.findViewById(R.id.activity_money);
        assertTrue((money.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the row is reused for an activity on sale
        list.getAdapter().onBindViewHolder(holder, HomeJobsTest.activityRow(plaza, 2));
        assertEquals(0, money.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void takeOrderAnswers() {
        int owner = TestSupport.user(TestSupport.newPhone());
        int applied = TestSupport.order(owner, "take applied", "5");
        int open = TestSupport.order(owner, "take open", "5");
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        // The app believes the user is a helper, but the server has not been told so.
        App.getInstance().setHelperAuthorized(true);
        MainActivity main = main().get();
        OrdersFragment orders = orders(main);
        waitFor(() -> ids(orders).length > 1 && ids(orders)[0] == open);

        // Not a helper on the server although the app thinks so: the server's refusal is shown.
        take(orders, open, "20");
        waitFor(() -> "服务器发生错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(orders.getOrderInfo(1).isApplied());

        // Already applied on the server: told so, and the row is marked without asking again.
        TestSupport.helper(me);
        TestSupport.post("/orders/" + applied + "/add/applyer/" + me + "/", "minutes", "10");
        take(orders, applied, "20");
        waitFor(() -> orders.getOrderInfo(3).isApplied());
        assertEquals(main.getString(R.string.msg_take_order_failed_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAPaidAnswerCreatesTheOrder() {
        TestSupport.loggedInUser();
        int before = newestOrder();
        SubmitOrderActivity submit = HomeJobsTest.open(SubmitOrderActivity.class, null).get();
        submit.mOrderTitle.setText("pay rules");
        submit.mOrderWeight.setText("1");
        submit.mOrderLocationEnd.setText("北门");
        submit.mOrderPrice.setText("3");

        // Being confirmed, or the stand-in's unpaid answer: no order, and the form can be sent again.
        String[][] answers = {
                {"resultStatus={8000};memo={};result={}", "支付结果确认中"},
                {new PayTask(submit).pay("order"), "支付失败"},
        };
        for (String[] answer : answers) {
            submit.mSubmitBtn.performClick();
            // The button stays disabled while a payment answer is pending.
            assertFalse(submit.mSubmitBtn.isEnabled());
            EventBus.getDefault().postSticky(new PayResultEvent(answer[0]));
            waitFor(LAYOUT, () -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
            // After a failed answer the button is enabled again with its normal label, so the form
            // can be resent.
            assertTrue(submit.mSubmitBtn.isEnabled());
            assertEquals(submit.getString(R.string.btn_submit), submit.mSubmitBtn.getText().toString());
        }
        assertEquals(before, newestOrder());

        submit.mSubmitBtn.performClick();
        // Only this answer should finish the activity and raise the newest order id.
        EventBus.getDefault().postSticky(new PayResultEvent(HomeJobsTest.PAID));
        waitFor(submit::isFinishing);
        assertTrue(newestOrder() > before);
    }

    private static void take(OrdersFragment orders, int orderId, String minutes) {
        // Tapping the contact view of the order's row opens a dialog. The promise minutes are
        // typed into it and it is confirmed with the positive button.
        row(orders, orderId).findViewById(R.id.order_detail_contact_phone).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.getCustomView().findViewById(R.id.promise_time)).setText(minutes);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static int newestOrder() {
        // The request uses orderId -1 with size 1 at fixed coordinates. The pk after the first
        // "orderExtend" in the reply is taken as the newest id, or 0 when the reply has none.
        String reply = TestSupport.post("/orders/get/around/", "orderId", "-1", "size", "1", "more", "1",
                "latitude", "39.9", "longitude", "116.4");
        int at = reply.indexOf("orderExtend");
        return at < 0 ? 0 : TestSupport.number(reply.substring(at), "pk");
    }
}
