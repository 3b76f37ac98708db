/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers a push to this device: with an "action" in its data, a broadcast of that action to the
 * app's package; without one, the default callback Activity. Both carry the JSON in
 * "com.avoscloud.Data".
 */
public class PushService {
    private static Class<? extends Activity> defaultCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    static void deliver(JSONObject data) throws JSONException {
        Context ctx = AVOSCloud.applicationContext;
        if (ctx == null) {
            Log.w("AVOSCloud", "push dropped, AVOSCloud.initialize was not called: " + data);
            return;
        }
        if (data.has("action") && !data.isNull("action")) {
            Intent intent = new Intent(data.getString("action"));
            intent.setPackage(ctx.getPackageName());
            intent.putExtra("com.avoscloud.Data", data.toString());
            ctx.sendBroadcast(intent);
        } else if (defaultCallback != null) {
            Intent intent = new Intent(ctx, defaultCallback);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.avoscloud.Data", data.toString());
            ctx.startActivity(intent);
        } else {
            Log.w("AVOSCloud", "push without action and no default callback: " + data);
        }
    }
}
