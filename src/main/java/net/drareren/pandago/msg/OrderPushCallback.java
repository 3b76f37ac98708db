/*
 * Second stage of MessageUtils.pushOrderToUser. From the installation records found for a user it
 * takes the first one and wraps title and content in a PushMessage with the order action. It
 * converts that to JSON through Gson and sends it in the background to installations with the same
 * installation id. Lookup errors are shown; an empty result is logged and stops there.
 */
package net.drareren.pandago.msg;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.google.gson.Gson;

import java.util.List;

import net.drareren.pandago.model.PushMessage;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderPushCallback extends FindCallback<UserInstallation> {

        final String title;
        final String content;

        OrderPushCallback(String title, String content) {
            this.title = title;
            this.content = content;
        }

        @Override
        public void done(List<UserInstallation> avObjects, AVException avException) {
            if (avException == null) {
                if (avObjects == null || avObjects.isEmpty()) {
                    Log.e("MessageHelper", "user is not online or not exists");
                    return;
                }
                UserInstallation userInstallation = avObjects.get(0);
                PushMessage msg = new PushMessage(
                        "net.drareren.pandago.action.ORDER",
                        title,
                        content,
                        null
                );
                JSONObject jo;
                try {
                    // Gson turns the message into a JSON string, which JSONObject parses again
                    // because AVPush takes a JSONObject.
                    jo = new JSONObject(new Gson().toJson(msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                    jo = null;
                }
                if (jo == null) {
                    NetUtils.showAvError(new AVException(107, "error while parsing json"));
                }
                // The target query matches the stored installationId, so the push goes to
                // installations with that id.
                AVQuery<AVInstallation> query = AVInstallation.getQuery();
                query.whereEqualTo("installationId", userInstallation.getInstallationId());
                AVPush.sendDataInBackground(jo, query, new PushSendCallback(this));
            } else {
                NetUtils.showAvError(avException);
            }
        }
    }
