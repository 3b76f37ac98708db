/*
 * Chat helpers: finding the other member of a two-person conversation, building Conversation
 * objects from helper or order data, pushing an order notice to a user's device, and opening the
 * chat screen. The push runs in stages. A background UserInstallation lookup by user id comes
 * first, and then OrderPushCallback builds the payload and sends it to the matching installation.
 */
package net.drareren.pandago.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.avos.avoscloud.AVQuery;

import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;
import net.drareren.pandago.util.AvatarUtils;

public class MessageUtils {

    /**
     * Returns "" for a null or empty list. Otherwise it reads the entry opposite the current user:
     * selfIdx 0 reads index 1, and selfIdx 1 reads index 0. Example: ["42", "7"] with user 42
     * returns "7".
     */
    public static String pickOtherMember(List<String> members) {
        String other = "";
        if (members != null && !members.isEmpty()) {
            final String me = AvatarUtils.getUserId() + "";
            // A list of more than two members that holds the service account is rewritten in place
            // to just the user and the service account, which also changes the caller's list.
            if (members.size() > 2 && members.indexOf(Conversation.SERVICE_ACCOUNT) > -1) {
                members.clear();
                members.add(me);
                members.add(Conversation.SERVICE_ACCOUNT);
            }
            int selfIdx = members.indexOf(me);
            other = members.get(1 - selfIdx);
        }
        return other;
    }

    /**
     * Sets only chatter id and name; with no conversation id, getOrCreateConversation will search
     * by members. Null input throws IllegalArgumentException.
     */
    public static Conversation conversationFromHelper(Helpers.HelperBase helperInfo) {
        if (helperInfo == null) {
            throw new IllegalArgumentException("Read null helperInfo!");
        }
        Conversation c = new Conversation();
        c.setChatterId(helperInfo.getHelperId() + "");
        c.setChatterName(helperInfo.getName());
        return c;
    }

    public static Conversation conversationFromOrder(Orders.OrderInfo orderInfo) {
        if (orderInfo == null) {
            throw new IllegalArgumentException("Read null OrderInfo!");
        }
        // Voice orders show a fixed localized title instead of their description.
        final String description = orderInfo.getVoice() == null ? orderInfo.getDescription() :
                App.getContext().getString(R.string.title_voice_order);
        Conversation c = new Conversation();
        c.setOrderId(orderInfo.getOrderId());
        c.setChatterId(orderInfo.getUserId() + "");
        c.setChatterName(orderInfo.getUserName());
        c.setOrderInfo(orderInfo.getOrderId(), description, orderInfo.getPrice() + "");
        return c;
    }

    /**
     * The installation lookup runs in the background; OrderPushCallback sends the push when it
     * completes.
     */
    public static void pushOrderToUser(int userId, String title, String content) {
        AVQuery<UserInstallation> q = UserInstallation.query();
        q.whereEqualTo("userId", userId);
        q.findInBackground(new OrderPushCallback(title, content));
    }

    /**
     * Goes on only when AppUtils.requireLogin returns false. A chat with oneself is refused with a
     * toast. The context must be an Activity, because the chat screen is started for a result with
     * request code 17.
     */
    public static void openChat(Context context, Conversation conversation) {
        if (!AppUtils.requireLogin(context, 11)) {
            if (conversation != null && conversation.getChatterId().equals(AvatarUtils.getUserId() + "")) {
                Toast.makeText(context, R.string.msg_cannot_chat_yourself, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent i = new Intent(context, MessageDetailActivity.class);
            i.putExtra("openType", 0);
            i.putExtra("data", conversation);
            ((Activity) context).startActivityForResult(i, 17);
        }
    }

}
