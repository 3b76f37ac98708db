/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2;

import java.io.IOException;

public class AVIMMessage {
    String from;
    long timestamp;
    String content;

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    /** Stand-in: a new message of the same kind with this one's own fields (history, delivery). */
    protected AVIMMessage newCopy() {
        AVIMMessage m = new AVIMMessage();
        m.content = content;
        return m;
    }

    /** Stand-in: stores what the message carries before it is sent. */
    protected void upload() throws IOException {
    }

    final AVIMMessage copy() {
        AVIMMessage m = newCopy();
        m.from = from;
        m.timestamp = timestamp;
        return m;
    }
}
