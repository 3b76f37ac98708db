/*
 * Runs the message features end to end under Robolectric against a backend that
 * TestSupport.server() sets up once for the class. Each test logs a user in, drives the real
 * screens (MainActivity's message tab, MessageDetailActivity, the notice screens) and plays the
 * other chat user through static helpers. Those helpers open that user's AVIMClient only for one
 * action and close it again. They turn the SDK's callback calls into blocking ones: each callback
 * writes a one-element array and waitFor polls it. Before and after every test the conversation
 * manager's scope and cache are cleared. MessageRulesTest reuses these helpers and the setup and
 * teardown methods.
 */
package net.drareren.pandago.ui.main.message;

import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.row;
import static net.drareren.pandago.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.main.MainActivity;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** M1-M4: the messages tab, a chat between two users, notices, order and authorisation pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Runs once before any test of the class, so every test here talks to the same backend; each
     * test uses its own partner ids.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    /**
     * As in a new process: no open chat and no cached conversations (the test runner keeps static
     * state). The LeanCloud stand-in keeps this device's installation but empties its cloud: save it again.
     */
    @Before
    public void newProcess() {
        // Clearing the scope and then resetting the manager is done first, before any screen is
        // built, so the next MainActivity starts from an empty conversation cache.
        ConversationManager.getInstance().setCurrentScope(null);
        ConversationManager.reset();
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        // Writing installationId as an explicit field makes the record findable by that key, which
        // push() relies on when it queries whereEqualTo on installationId.
        installation.put("installationId", installation.getInstallationId());
        // The save runs in the background and is not waited for here.
        installation.saveInBackground();
    }

    @After
    public void leaveNoChatOpen() {
        // The same two calls as in the setup, so no open scope or cached conversation carries into
        // the next test run by this runner.
        ConversationManager.getInstance().setCurrentScope(null);
        ConversationManager.reset();
    }

    /**
     * Position 0 of the list is a row that exists before any chat (m3 sees a count of 1 with no
     * chats), so the new chat lands at position 1 and the count is 2.
     */
    @Test
    public void m1_conversationListRefreshAndSwipeDelete() throws Exception {
        TestSupport.loggedInUser();
        // chatFrom returns only after the message is stored, with the other user's client closed
        // again.
        AVIMConversation chat = chatFrom("700101", "小王", "你好");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment list = messageTab(main);
        // The preview of row 1 is the message chatFrom sent; the count and titles are read only
        // after it shows.
        waitFor(LAYOUT, () -> "你好".equals(text(list, 1, R.id.message_item_content_preview)));
        assertEquals(2, list.getRecyclerView().getAdapter().getItemCount());
        assertEquals("客服图图", text(list, 0, R.id.message_item_content_title));
        assertEquals("小王", text(list, 1, R.id.message_item_content_title));

        // said while this device was offline: only a pull to refresh shows it
        ConversationManager.getInstance().closeClient();
        // The device's own client is closed before the other user speaks, so this message cannot
        // reach the list through a live event.
        send("700101", chat, text("在吗"));
        // The next assertion checks that restoring the app state alone leaves the old preview in
        // place.
        App.getInstance().restoreState();
        // A condition that is already true: the call is used only to let queued work run before
        // the row is read.
        waitFor(LAYOUT, () -> true);
        assertEquals("你好", text(list, 1, R.id.message_item_content_preview));
        SwipeRefreshLayout pull = list.getView().findViewById(R.id.fragment_recycler_swipe_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter,
        // so reflection calls onRefresh directly instead of simulating a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // After the refresh the row shows the message sent while offline.
        waitFor(LAYOUT, () -> "在吗".equals(text(list, 1, R.id.message_item_content_preview)));

        View row = row(list.getRecyclerView(), 1);
        // Z order decides which view takes the touch: before the swipe the delete button must not
        // sit above the content layout.
        assertTrue("the delete button lies under the row until it is swiped open",
                row.findViewById(R.id.message_item_delete_btn).getZ() <= row.findViewById(R.id.message_item_layout).getZ());
        // swipeLeft itself asserts that the content layout moved, so a failed swipe stops here
        // rather than at the click.
        swipeLeft(row);
        row.findViewById(R.id.message_item_delete_btn).performClick();
        // The wait reads the member list held on the other user's conversation object; when it is
        // empty the list is back to the single fixed row.
        waitFor(() -> members(chat).isEmpty());
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
    }

    /**
     * Covers one chat opened from an order: the order card, the order carried in sent messages,
     * copying a message, sending a picked image, opening the order from the card, and a
     * notification for a message that arrives while the chat is paused.
     */
    @Test
    public void m2_chatWithTheOrderPoster() throws Exception {
        TestSupport.loggedInUser();
        // pk 42 is what getOrderId returns later, id 700201 is the poster's user id used as the
        // chat partner, and name becomes the notification title.
        Orders.OrderInfo order = new Orders.OrderInfo();
        order.putInt("pk", 42);
        order.putInt("id", 700201);
        order.putString("name", "老李");
        order.putString("description", "帮我取快递");
        order.putString("price", "5");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openChat starts the chat for a result; Robolectric only records started activities, so
        // the test takes the recorded intent and builds MessageDetailActivity from it.
        MessageUtils.openChat(main, MessageUtils.conversationFromOrder(order));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<MessageDetailActivity> controller = Robolectric.buildActivity(MessageDetailActivity.class, open).setup();
        MessageDetailActivity chat = controller.get();
        // The card is shown because the conversation was made from an order, and it shows the
        // order's description.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_list_order_card).getVisibility());
        assertEquals("帮我取快递", ((TextView) chat.findViewById(R.id.message_list_order_text)).getText().toString());

        EditText box = chat.findViewById(R.id.message_list_input_box);
        box.setText("你好，我来取");
        // The send button is visible once the input box holds text.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.message_list_input_send_btn).getVisibility());
        chat.findViewById(R.id.message_list_input_send_btn).performClick();
        // waitForChat keeps querying as the other user until a conversation containing that user
        // is found.
        AVIMConversation theirs = waitForChat("700201");
        waitFor(() -> history("700201", theirs).size() == 1);
        AVIMTextMessage sent = (AVIMTextMessage) history("700201", theirs).get(0);
        assertEquals("你好，我来取", sent.getText());
        // The sent text carries the order in its attributes: reading them back as OrderInfo gives
        // pk 42.
        assertEquals(42, new Orders.OrderInfo(sent.getAttrs()).getOrderId());
        MessageDetailListFragment detail = (MessageDetailListFragment) chat.getSupportFragmentManager().findFragmentByTag("messageDetail");

        // The other user's reply becomes the newest row; the row before it, at count minus 2, is
        // this user's own message.
        send("700201", theirs, text("收到"));
        waitFor(LAYOUT, () -> "收到".equals(lastText(detail).getText().toString()));
        assertEquals("你好，我来取", text(detail, detail.getRecyclerView().getAdapter().getItemCount() - 2, R.id.message_detail_content_text));
        // A long press on the newest bubble puts its text on the clipboard and shows the copy
        // toast.
        lastText(detail).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("收到", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.msg_copy_text), ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.message_list_input_add_pic_btn).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the picker dialog is clicked through the list view, which leads to an
        // activity started for a result.
        picker.getListView().performItemClick(picker.getListView().getAdapter().getView(1, null, picker.getListView()), 1, 1);
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG is written so the Uri handed back points at a file that can be
            // decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered to the chat by hand, as the picker activity never runs.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Three messages in the history: this user's text, the reply and the image, in that order,
        // so the image is at index 2.
        waitFor(() -> history("700201", theirs).size() == 3);
        String url = ((AVIMImageMessage) history("700201", theirs).get(2)).getFileUrl();
        // The image message's url resolves to a file that exists on local disk.
        assertTrue(new File(Uri.parse(url).getPath()).isFile());

        // The order card opens OrderDetailActivity with the order's pk, 42, as its id extra.
        chat.findViewById(R.id.message_list_order_layout).performClick();
        Intent orderDetail = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), orderDetail.getComponent().getClassName());
        assertEquals(42, orderDetail.getIntExtra("id", 0));

        // After pause the chat is no longer in the foreground; the next message raises a
        // notification whose id is the partner id 700201 and whose title is the order's poster
        // name.
        controller.pause();
        send("700201", theirs, text("晚上见"));
        Notification n = notification(700201);
        assertEquals("老李", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("晚上见", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * A notice push adds a row at position 1 of the list and a notification under id -1; opening
     * the row leads through the notice list to the notice text.
     */
    @Test
    public void m3_noticePushLandsInTheListAndOpens() throws Exception {
        TestSupport.loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment list = messageTab(main);
        // Before the push only the fixed row exists.
        waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 1);

        // The action value routes the push to notice handling; content is the text and timestamp
        // is passed as a string.
        push(new JSONObject().put("action", "net.drareren.pandago.action.NOTICE")
                .put("content", "周末系统维护").put("timestamp", "1500000000000"));
        waitFor(LAYOUT, () -> "周末系统维护".equals(text(list, 1, R.id.message_item_content_preview)));
        assertNotNull(notification(-1));

        // Clicking the notice row opens MessageDetailActivity for a result, hosting a fragment
        // tagged notice, whose position 1 is the notice.
        row(list.getRecyclerView(), 1).findViewById(R.id.message_item_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        MessageDetailActivity notices = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        NoticeFragment fragment = (NoticeFragment) notices.getSupportFragmentManager().findFragmentByTag("notice");
        row(fragment.getRecyclerView(), 1).findViewById(R.id.notice_item_layout).performClick();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("周末系统维护", ((TextView) detail.findViewById(R.id.notice_detail_text)).getText().toString());
    }

    /**
     * Checks an order push as a notification that opens the order, and that notice pushes with
     * status authorized and authorize_canceled set and clear the helper authorisation flag.
     */
    @Test
    public void m4_orderAndAuthorisationPushes() throws Exception {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        // The order push is only sent once the user's installation record exists on the backend.
        waitFor(() -> installationBound(me));
        // Status taken gives notification -2 with the taken title; the order id string 42 reaches
        // the opened intent as the int extra 42.
        MessageUtils.pushOrderToUser(me, "42", "taken");
        Notification n = notification(-2);
        assertEquals(App.getInstance().getString(R.string.title_push_order_taken),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The saved intent inside the notification's PendingIntent is the one a tap would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(42, open.getIntExtra("id", 0));

        push(new JSONObject().put("action", "net.drareren.pandago.action.NOTICE").put("status", "authorized")
                .put("content", "您已通过跑腿认证").put("timestamp", "1500000000001"));
        // Each status change is awaited before the next push, so the two changes cannot be seen
        // out of order.
        waitFor(() -> App.getInstance().isHelperAuthorized());
        push(new JSONObject().put("action", "net.drareren.pandago.action.NOTICE").put("status", "authorize_canceled")
                .put("content", "认证已取消").put("timestamp", "1500000000002"));
        waitFor(() -> !App.getInstance().isHelperAuthorized());
        // The second notice did not replace the text of notification -1, which still holds the
        // first notice.
        assertEquals("您已通过跑腿认证", notification(-1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The other user's chat client, opened or closed. He is on another device: his client is open
     * only while he acts, so what he receives never reaches this device's message handler.
     */
    static AVIMClient client(String id, boolean open) {
        // open and close are asynchronous: the callback sets done[0] and waitFor blocks until it
        // runs; the error argument is not read, so a failure also ends the wait.
        AVIMClient c = AVIMClient.getInstance(id);
        // A one-element array lets the anonymous callback write a value the enclosing method can
        // read, since captured locals must be effectively final.
        boolean[] done = {false};
        AVIMClientCallback callback = new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVException e) {
                done[0] = true;
            }
        };
        if (open) {
            c.open(callback);
        } else {
            c.close(callback);
        }
        waitFor(() -> done[0]);
        return c;
    }

    /** The other user starts a chat with the logged-in user, names both, and says something. */
    static AVIMConversation chatFrom(String otherId, String otherName, String says) {
        // The names map is keyed by user id, the logged-in user's id as a string next to otherId.
        String me = String.valueOf(App.getInstance().getUserId());
        Map<String, Object> names = new HashMap<>();
        names.put(me, App.getInstance().getUserName());
        names.put(otherId, otherName);
        AVIMConversation[] made = {null};
        // The other user creates the conversation with the logged-in user as the listed member and
        // the names map as attributes.
        client(otherId, true).createConversation(Collections.singletonList(me), names, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation conversation, AVException e) {
                made[0] = conversation;
            }
        });
        waitFor(() -> made[0] != null);
        // The creator's client is closed before sending; send opens it again for just that
        // message.
        client(otherId, false);
        send(otherId, made[0], text(says));
        return made[0];
    }

    static AVIMTextMessage text(String says) {
        AVIMTextMessage m = new AVIMTextMessage();
        m.setText(says);
        return m;
    }

    /**
     * Opens the sender's client, sends, waits for the callback, closes the client and only then
     * asserts there was no error, so a failed send still leaves the client closed.
     */
    static void send(String otherId, AVIMConversation conversation, AVIMMessage message) {
        client(otherId, true);
        AVException[] result = {null};
        boolean[] done = {false};
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVException e) {
                result[0] = e;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        client(otherId, false);
        assertNull(result[0]);
    }

    /** The first conversation the other user is in, once there is one. */
    static AVIMConversation waitForChat(String otherId) {
        client(otherId, true);
        AVIMConversation[] found = {null};
        // Each poll of the outer wait issues one query and waits for its answer; a null or empty
        // list leaves found[0] null and the outer wait polls again.
        waitFor(() -> {
            boolean[] done = {false};
            AVIMClient.getInstance(otherId).getQuery().containsMembers(Collections.singletonList(otherId))
                    .findInBackground(new AVIMConversationQueryCallback() {
                        @Override
                        public void done(List<AVIMConversation> list, AVException e) {
                            if (list != null && !list.isEmpty()) found[0] = list.get(0);
                            done[0] = true;
                        }
                    });
            waitFor(() -> done[0]);
            return found[0] != null;
        });
        client(otherId, false);
        return found[0];
    }

    /**
     * Returns at most 50 messages of the conversation; the tests index the result with the
     * earliest message at 0.
     */
    static List<AVIMMessage> history(String otherId, AVIMConversation conversation) {
        client(otherId, true);
        Object[] got = {null};
        conversation.queryMessages(50, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVException e) {
                got[0] = messages;
            }
        });
        // If the callback delivers null, got[0] stays null and the wait goes on.
        waitFor(() -> got[0] != null);
        client(otherId, false);
        @SuppressWarnings("unchecked")
        List<AVIMMessage> messages = (List<AVIMMessage>) got[0];
        return messages;
    }

    static List<String> members(AVIMConversation conversation) {
        // Reads the member list held on the conversation object passed in.
        return conversation.getMembers();
    }

    /** A push from the server to this device. */
    static void push(JSONObject data) {
        // Targets only this device by matching the installationId field saved in newProcess; no
        // callback is given.
        AVPush.sendDataInBackground(data, AVInstallation.getQuery().whereEqualTo("installationId",
                AVInstallation.getCurrentInstallation().getInstallationId()), null);
        // Idling the main looper runs the main-thread work posted while handling the push before
        // the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's installation record points at this device (done at login). */
    static boolean installationBound(int userId) {
        Object[] got = {null};
        UserInstallation.query().whereEqualTo("userId", userId).findInBackground(new FindCallback<UserInstallation>() {
            @Override
            public void done(List<UserInstallation> list, AVException e) {
                // A null list is turned into an empty one so the wait ends even on error, and the
                // method then reports false.
                got[0] = list == null ? Collections.emptyList() : list;
            }
        });
        waitFor(() -> got[0] != null);
        return !((List<?>) got[0]).isEmpty();
    }

    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until a notification with that id has been posted, then reads it.
        waitFor(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    static MessageFragment messageTab(MainActivity main) {
        // Clicking the nav entry adds the messages fragment under the tag message, which is looked
        // up once it exists.
        main.findViewById(R.id.main_nav_msg).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
        return (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message");
    }

    static String text(net.drareren.pandago.ui.RecyclerFragment fragment, int position, int id) {
        // position selects the row in the recycler view and id the text view inside it.
        return ((TextView) row(fragment.getRecyclerView(), position).findViewById(id)).getText().toString();
    }

    /** The text bubble of the newest message row. */
    static TextView lastText(MessageDetailListFragment fragment) {
        // count minus 1 is the newest row.
        return row(fragment.getRecyclerView(), fragment.getRecyclerView().getAdapter().getItemCount() - 1)
                .findViewById(R.id.message_detail_content_text);
    }

    /** Drags the row to the start by more than its delete button's width. */
    static void swipeLeft(View row) {
        // Every event shares down time t and is spaced 20 ms apart; y is the middle of the row.
        long t = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        // The finger moves from width-10 to width-220, 210 pixels toward the start, with two moves
        // in between.
        float[] xs = {row.getWidth() - 10, row.getWidth() - 60, row.getWidth() - 200, row.getWidth() - 220};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
        }
        // A translation still at 0 means the row never opened.
        assertFalse(row.findViewById(R.id.message_item_layout).getTranslationX() == 0);
    }
}
