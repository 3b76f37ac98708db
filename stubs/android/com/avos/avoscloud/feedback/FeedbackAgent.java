/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    /** The app's one feedback thread, the same for every agent. */
    public FeedbackThread getDefaultThread() {
        return FeedbackThread.defaultThread;
    }
}
