/*
 * Handles custom push broadcasts by dispatching on the intent action to a handler. Each handler
 * first parses the JSON in the com.avoscloud.Data extra into a PushMessage with Gson. Order pushes
 * map a content keyword to title and body strings, then post a notification opening the order
 * detail screen for the numeric order id. Notice pushes can toggle the app's helper authorization
 * flag and are appended to NoticeStore as a notice Conversation. They also produce a notification
 * and an EventBus post unless that notice is the current scope. Ad pushes store their payload in
 * SettingsStore.
 */
package net.drareren.pandago.msg.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.PushMessage;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.msg.NoticeStore;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;
import net.drareren.pandago.ui.main.person.OrderDetailActivity;

public class PushReceiver extends BroadcastReceiver
{

    private void showOrderNotification(Context context, Intent intent)
    {
        // The intent must carry extras with the push payload under this key.
        String data = intent.getExtras().getString("com.avoscloud.Data");
        PushMessage pushMessage = new Gson().fromJson(data, PushMessage.class);
        String title;
        String message;
        // Known content keywords select resource strings, and pushMessage.content must be non-null
        // for these case-sensitive checks. For example, content "taken" gives the order-taken
        // title with the generic view-it body.
        if (pushMessage.content.equals("arrived"))
        {
            title = context.getString(R.string.title_push_order_arrived);
            message = context.getString(R.string.msg_push_order_arrived);
        }
        else if (pushMessage.content.equals("taken"))
        {
            title = context.getString(R.string.title_push_order_taken);
            message = context.getString(R.string.msg_push_view_it);
        }
        else if (pushMessage.content.equals("confirm"))
        {
            title = context.getString(R.string.title_push_order_confirm);
            message = context.getString(R.string.msg_push_view_it);
        }
        else if (pushMessage.content.equals("chosen"))
        {
            title = context.getString(R.string.title_push_helper_chosen);
            message = context.getString(R.string.msg_push_helper_chose);
        }
        else if (pushMessage.content.equals("new"))
        {
            title = context.getString(R.string.title_push_new_order);
            message = context.getString(R.string.msg_push_view_it);
        }
        else
        {
            // Any other keyword is shown verbatim as the title, with the data field as the body.
            title = pushMessage.content;
            message = pushMessage.data;
        }

        Intent orderDetail = new Intent(context, OrderDetailActivity.class);
        // data must hold the numeric order id in every branch, including the fallback. Non-numeric
        // data makes parseInt throw before any notification is shown.
        int orderId = Integer.parseInt(pushMessage.data);
        orderDetail.putExtra("id", orderId);
        // NEW_TASK is needed because the activity is started from a receiver context, not an
        // Activity.
        orderDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed request code 1 with FLAG_UPDATE_CURRENT means the pending intent's extras are
        // replaced by the latest order id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                1,
                orderDetail, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title).bigText(message);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title).setContentText(message)
                .setSmallIcon(R.drawable.ic_logo_white)
                .setContentIntent(pendingIntent)
                .setStyle(style).setAutoCancel(true)
                .setTicker(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(3).build();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed notification id -2 keeps a single order notification, each push replacing the
        // previous one.
        manager.notify(-2, notification);
    }

    private void parseBootNotice(Intent intent)
    {
        String data = intent.getExtras().getString("com.avoscloud.Data");
        PushMessage pushMessage = new Gson().fromJson(data, PushMessage.class);
    }

    /**
     * Stores a notice pushed by the server and alerts the user unless that notice is already in
     * view.
     */
    private void showNoticeNotification(Context context, Intent intent)
    {
        String data = intent.getExtras().getString("com.avoscloud.Data");
        PushMessage pushMessage = new Gson().fromJson(data, PushMessage.class);
        // 给帮快添加认证
        if (pushMessage.status != null)
        {
            // "authorized" sets the helper flag and still records and shows the notice.
            // "authorize_canceled" clears the flag and returns without storing or notifying. A
            // null or other status goes straight on to storing.
            if (pushMessage.status.equals("authorized"))
            {
                App.getInstance().setHelperAuthorized(true);
            }
            else if (pushMessage.status.equals("authorize_canceled"))
            {
                App.getInstance().setHelperAuthorized(false);
                return;
            }
        }
        String name = context.getString(R.string.title_notice);
        // A notice Conversation uses the push timestamp as its conversation id, so two notices
        // with the same timestamp share an id.
        Conversation conversation = new Conversation(true);
        conversation.setPushMessage(pushMessage);
        conversation.setLastMessage(pushMessage.content);
        conversation.setLastTimestamp(pushMessage.timestamp);
        conversation.setChatterName(name);
        conversation.setConversationId(pushMessage.timestamp);
        // The whole notice list is loaded, appended to and saved back, so the notice is persisted
        // even when no notification is shown.
        List<Conversation> conversations = NoticeStore.loadNotices();
        conversations.add(conversation);
        NoticeStore.saveNotices(conversations);
        Intent notice = new Intent(App.getInstance(),
                MessageDetailActivity.class);
        notice.putExtra("data", conversation);
        notice.putExtra("openType", 1);
        // Request code 1 with FLAG_UPDATE_CURRENT makes the notification open the newest notice.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(),
                1,
                notice,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String scope = ConversationManager.getInstance().getCurrentScope();
        // Scope is compared with the timestamp-based id assigned above.
        if (scope == null || !scope.equals(conversation.getConversationId()))
        {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(name).bigText(pushMessage.content);
            Notification notification = new NotificationCompat.Builder(App.getInstance())
                    .setContentTitle(name).setContentText(pushMessage.content)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_logo_white)
                    .setStyle(style).setAutoCancel(true)
                    .setTicker(name)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_SOUND).build();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Id -1 keeps one notice notification, separate from the order one at -2.
            manager.notify(-1, notification);
            // The event is posted only together with the notification, so listeners get nothing
            // when the notice is in scope.
            de.greenrobot.event.EventBus.getDefault().post(conversation);
        }
    }

    /**
     * Saves the ad push's data field under the "ad" settings key, replacing any earlier value.
     */
    private void handleAdMessage(Intent intent)
    {
        String data = intent.getExtras().getString("com.avoscloud.Data");
        PushMessage pushMessage = new Gson().fromJson(data, PushMessage.class);
        SettingsStore.put("ad", pushMessage.data);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Unrecognized actions are ignored; comparing from the literal side tolerates a null
        // action.
        String action = intent.getAction();
        // 服务端下行的订单通知
        if ("net.drareren.pandago.action.ORDER".equals(action))
        {
            showOrderNotification(context, intent);
        }
        // 服务端下行的系统消息
        else if ("net.drareren.pandago.action.NOTICE".equals(action))
        {
            showNoticeNotification(context, intent);
        }
        // 广告推送消息
        else if ("net.drareren.pandago.action.AD".equals(action))
        {
            handleAdMessage(intent);
        }
        else if ("net.drareren.pandago.action.BOOT_NOTICE".equals(action))
        {
            parseBootNotice(intent);
        }
    }
}
