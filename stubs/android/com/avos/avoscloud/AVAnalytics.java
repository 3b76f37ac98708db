/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

/** Analytics only logs. */
public class AVAnalytics {
    public static void onEvent(Context context, String eventId, String label) {
        Log.i("AVAnalytics", "event " + eventId + " (" + label + ")");
    }
}
