package net.drareren.pandago.msg.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.bc;
import android.support.v4.app.bd;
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
            messageIntent.putExtra("openType", 0);
            messageIntent.putExtra("data", new Conversation(avimConversation));
            String scope = ConversationManager.getInstance().getCurrentScope();
            String conversationId = avimConversation.getConversationId();
            if (scope == null || !scope.equals(conversationId))
            {
                boolean imageMessage = message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType();
                int otherId = Integer.parseInt(MessageUtils.pickOtherMember(members));
                Object attr = avimConversation.getAttribute("" + otherId);
                String senderName = attr == null ? "" : attr.toString();
                String msg = imageMessage ? App.getInstance().getString(R.string.title_image_message) :
                        ((AVIMTextMessage) message).getText();
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), otherId, messageIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                bc style = new bc();
                style.a(senderName).b(msg);
                Notification notification = new bd(App.getInstance())
                        .a(senderName).b(msg)
                        .a(pendingIntent)
                        .a(R.drawable.ic_logo_white)
                        .a(style).a(true)
                        .c(senderName + " 发来一条新消息")
                        .c(1)
                        .b(1).a();
                NotificationManager manager = (NotificationManager) App.getInstance()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(otherId, notification);
                Conversation c = new Conversation(avimConversation);
                c.setLastMessage(msg);
                c.setLastTimestamp(message.getTimestamp() + "");
                if (imageMessage)
                {
                    c.setImageUrl(((AVIMImageMessage) message).getFileUrl());
                }
                de.greenrobot.event.c.a().e(c);
            }
            else
            {
                de.greenrobot.event.c.a().e(message);
            }
        }
        else
        {
            Log.e("", "Receiving empty member message");
        }
    }
}
