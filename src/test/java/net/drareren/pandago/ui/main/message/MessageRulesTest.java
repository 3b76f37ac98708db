/*
 * Checks the rules underneath the message features against the same backend, reusing
 * MessageJobsTest's static helpers to act as the other user and its setup and teardown. One test
 * checks that an image message keeps a conversation in its list row and that an order received in
 * a message goes out with the reply. One checks the saved conversation list and the last message
 * of each chat in it. One checks that order pushes pick their notification texts by status and
 * that an alert push opens the notice screens.
 */
package net.drareren.pandago.ui.main.message;

import static net.drareren.pandago.TestSupport.LAYOUT;
import static net.drareren.pandago.TestSupport.row;
import static net.drareren.pandago.TestSupport.waitFor;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.chatFrom;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.history;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.messageTab;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.notification;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.push;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.send;
import static net.drareren.pandago.ui.main.message.MessageJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.TestSupport;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the message jobs rest on: conversation identity and order tag, the load countdown, push parsing. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    @BeforeClass
    public static void backend() {
        TestSupport.server();
    }

    @Before
    public void newProcess() {
        // A fresh MessageJobsTest instance only serves to call its setup; it changes only static
        // state, so nothing of the instance is kept.
        new MessageJobsTest().newProcess();
    }

    @After
    public void leaveNoChatOpen() {
        // Same teardown as MessageJobsTest, run after every test here.
        new MessageJobsTest().leaveNoChatOpen();
    }

    @Test
    public void aConversationKeepsItsRowAndItsOrder() throws Exception {
        TestSupport.loggedInUser();
        AVIMConversation theirs = chatFrom("700301", "小张", "在吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment list = messageTab(main);
        waitFor(LAYOUT, () -> "在吗".equals(MessageJobsTest.text(list, 1, R.id.message_item_content_preview)));

        // an image message adds a key to the conversation: the row is still the same row
        File photo = new File(main.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image message is sent as the other user; its preview becomes the image message title
        // string.
        send("700301", theirs, new AVIMImageMessage(photo));
        waitFor(LAYOUT, () -> main.getString(R.string.title_image_message)
                .equals(MessageJobsTest.text(list, 1, R.id.message_item_content_preview)));
        // Still two rows: the image did not add a second row for the same conversation.
        assertEquals(2, list.getRecyclerView().getAdapter().getItemCount());

        // an order learned from a message goes out again with the reply
        AVIMTextMessage about = text("这单还要吗");
        Orders.OrderInfo order = new Orders.OrderInfo();
        // Only pk, description and price are set; pk 7 is what getOrderId returns for the reply.
        order.putInt("pk", 7);
        order.putString("description", "买咖啡");
        order.putString("price", "12");
        about.setAttrs(order);
        send("700301", theirs, about);
        // The chat is opened from the list row, not from an order, so the card can only come from
        // the received message.
        row(list.getRecyclerView(), 1).findViewById(R.id.message_item_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        MessageDetailActivity chat = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // The card shows the description of the order carried by the last received message.
        waitFor(LAYOUT, () -> "买咖啡".equals(((TextView) chat.findViewById(R.id.message_list_order_text)).getText().toString()));
        ((EditText) chat.findViewById(R.id.message_list_input_box)).setText("要的");
        chat.findViewById(R.id.message_list_input_send_btn).performClick();
        // Four messages: the first text, the image, the text with the order and the reply, so the
        // reply is at index 3.
        waitFor(() -> history("700301", theirs).size() == 4);
        AVIMTextMessage reply = (AVIMTextMessage) history("700301", theirs).get(3);
        // The reply carries pk 7 though the user never opened an order.
        assertEquals(7, new Orders.OrderInfo(reply.getAttrs()).getOrderId());
    }

    @Test
    public void theListIsSavedOnceEveryRowHasItsLastMessage() throws Exception {
        TestSupport.loggedInUser();
        chatFrom("700302", "阿一", "一");
        chatFrom("700303", "阿二", "二");
        push(new JSONObject().put("action", "net.drareren.pandago.action.NOTICE")
                .put("content", "通知").put("timestamp", "1500000000000"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment list = messageTab(main);
        waitFor(LAYOUT, () -> list.getRecyclerView().getAdapter().getItemCount() == 4
                && "一".equals(MessageJobsTest.text(list, 3, R.id.message_item_content_preview)));

        // The list is stored in SettingsStore under conversation followed by the user id.
        Conversation[] saved = SettingsStore.getInstance()
                .getArray("conversation" + App.getInstance().getUserId(), Conversation.class);
        Map<String, String> last = new HashMap<>();
        for (Conversation c : saved) {
            last.put(c.getChatterName(), c.getLastMessage());
        }
        // Three entries are saved while four rows are shown; both chats are among them, each with
        // its own last message.
        assertEquals(3, saved.length);
        assertEquals("一", last.get("阿一"));
        assertEquals("二", last.get("阿二"));
    }

    @Test
    public void pushesAreReadByTheirKeys() throws Exception {
        TestSupport.loggedInUser();
        int me = App.getInstance().getUserId();
        waitFor(() -> MessageJobsTest.installationBound(me));
        // Each row holds a status, the name of the expected title string and the name of the
        // expected text string.
        String[][] expected = {
                {"arrived", "title_push_order_arrived", "msg_push_order_arrived"},
                {"chosen", "title_push_helper_chosen", "msg_push_helper_chose"},
                {"confirm", "title_push_order_confirm", "msg_push_view_it"},
        };
        for (String[] e : expected) {
            MessageUtils.pushOrderToUser(me, "42", e[0]);
            String title = string(e[1]);
            // Every order push posts under id -2, so the loop waits for the title to change before
            // checking the text of that push.
            waitFor(() -> title.equals(titleOf(notification(-2))));
            assertEquals(string(e[2]), notification(-2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // A status with no table entry: the title is the status itself and the text is the order
        // id.
        MessageUtils.pushOrderToUser(me, "42", "closed");
        waitFor(() -> "closed".equals(titleOf(notification(-2))));
        assertEquals("42", notification(-2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // a plain alert push opens the notices and keeps its text for the detail
        push(new JSONObject().put("alert", "新版本上线了").put("timestamp", "1500000000003"));
        // The alert push starts MessageDetailActivity from the application context; the test
        // builds it from that intent.
        Intent alert = shadowOf(App.getInstance()).getNextStartedActivity();
        MessageDetailActivity notices = Robolectric.buildActivity(MessageDetailActivity.class, alert).setup().get();
        NoticeFragment fragment = (NoticeFragment) notices.getSupportFragmentManager().findFragmentByTag("notice");
        // The alert is at position 1 of the notice list, and its text reaches the detail screen.
        row(fragment.getRecyclerView(), 1).findViewById(R.id.notice_item_layout).performClick();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("新版本上线了", ((TextView) detail.findViewById(R.id.notice_detail_text)).getText().toString());
    }

    private static String string(String name) {
        App app = App.getInstance();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException, so a wrong name fails the test.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static String titleOf(Notification n) {
        // Reads the title the notification carries in its extras.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
