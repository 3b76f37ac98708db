/*
 * Receives every typed instant message and routes it by whether the user is viewing its
 * conversation. When the conversation manager's current scope equals the message's conversation
 * id, the raw message is posted on the EventBus for the open chat. Otherwise a system notification
 * is raised that opens the message detail screen, and a Conversation summary is posted instead.
 * That summary carries the last message text, the timestamp and any image URL. Messages whose
 * conversation has no members are only logged.
 */
package net.drareren.pandago.msg.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.msg.MessageUtils;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;

public class IncomingMessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage>
{
    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation avimConversation, AVIMClient avimClient)
    {
        List<String> members = avimConversation.getMembers();
        if (members != null && !members.isEmpty())
        {
            Intent messageIntent = new Intent(App.getInstance(), MessageDetailActivity.class);
            // The detail screen receives openType 0 with a Conversation built from this chat,
            // while notice pushes send 1 instead.
            messageIntent.putExtra("openType", 0);
            messageIntent.putExtra("data", new Conversation(avimConversation));
            String scope = ConversationManager.getInstance().getCurrentScope();
            String conversationId = avimConversation.getConversationId();
            // A null scope means no conversation is open, so the message counts as out of scope
            // and gets a notification.
            if (scope == null || !scope.equals(conversationId))
            {
                boolean imageMessage = message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType();
                // The other member's id must parse as an int, or Integer.parseInt throws. It
                // serves as both the notification id and the PendingIntent request code, so each
                // chat partner keeps one notification that newer messages replace.
                int otherId = Integer.parseInt(MessageUtils.pickOtherMember(members));
                // The sender's display name is stored as a conversation attribute keyed by the
                // other member's id as a string. A missing attribute yields an empty title.
                Object attr = avimConversation.getAttribute("" + otherId);
                String senderName = attr == null ? "" : attr.toString();
                // Image messages show a fixed resource title; any other type is read as a text
                // message.
                String msg = imageMessage ? App.getInstance().getString(R.string.title_image_message) :
                        ((AVIMTextMessage) message).getText();
                // FLAG_UPDATE_CURRENT swaps in this message's conversation extras when a
                // PendingIntent with the same request code already exists.
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), otherId, messageIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(senderName).bigText(msg);
                Notification notification = new NotificationCompat.Builder(App.getInstance())
                        .setContentTitle(senderName).setContentText(msg)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.ic_logo_white)
                        .setStyle(style).setAutoCancel(true)
                        .setTicker(senderName + " 发来一条新消息")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_SOUND).build();
                NotificationManager manager = (NotificationManager) App.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(otherId, notification);
                // A fresh Conversation is built for subscribers, carrying the preview text and the
                // timestamp rendered as a string.
                Conversation c = new Conversation(avimConversation);
                c.setLastMessage(msg);
                c.setLastTimestamp(message.getTimestamp() + "");
                if (imageMessage)
                {
                    // Only image messages add a file URL to the summary.
                    c.setImageUrl(((AVIMImageMessage) message).getFileUrl());
                }
                de.greenrobot.event.EventBus.getDefault().post(c);
            }
            else
            {
                // The open conversation receives the message object itself rather than a
                // notification.
                de.greenrobot.event.EventBus.getDefault().post(message);
            }
        }
        else
        {
            // Without members no partner id can be picked, so the message is dropped after
            // logging.
            Log.e("", "Receiving empty member message");
        }
    }
}
