/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

public abstract class SendCallback {
    public abstract void done(AVException e);
}
