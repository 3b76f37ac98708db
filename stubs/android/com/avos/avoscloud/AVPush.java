/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a push to the installations the query finds. Only this device can receive here: it gets
 * the push when one of them has its installationId; pushes to other devices are dropped.
 */
public class AVPush {
    public static void sendDataInBackground(final JSONObject data,
                                            final AVQuery<? extends AVInstallation> query,
                                            final SendCallback callback) {
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                AVException error = null;
                if (data == null) {
                    error = new AVException(107, "Invalid push data.");
                } else {
                    String mine = AVInstallation.getCurrentInstallation().getInstallationId();
                    boolean toThisDevice = false;
                    for (AVInstallation target : query.find()) {
                        if (mine.equals(target.getInstallationId())) {
                            toThisDevice = true;
                        }
                    }
                    try {
                        if (toThisDevice) {
                            PushService.deliver(data);
                        } else {
                            Log.i("AVOSCloud", "push to another device dropped: " + data);
                        }
                    } catch (JSONException e) {
                        error = new AVException(107, e.getMessage());
                    }
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }
}
