/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One client per id, shared by the whole process, so two clients here really talk to each other.
 * Messages reach a client only while it is open; every operation on a client that is not open
 * fails with an AVException whose cause says "Connection Lost".
 */
public class AVIMClient {
    static final Map<String, AVIMClient> clients = new HashMap<>();

    final String clientId;
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    /** Stand-in only, called by AVOSCloud.initialize: forgets all clients and conversations. */
    public static synchronized void clearAll() {
        for (AVIMClient client : clients.values()) {
            client.open = false;
        }
        clients.clear();
        AVIMConversation.records.clear();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static AVException notOpen() {
        AVException e = new AVException(100, "The client is not open.");
        e.initCause(new Exception("Connection Lost"));
        return e;
    }

    public void open(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                open = true;
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                open = false;
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** The new conversation's members are the given ones plus this client. */
    public void createConversation(final List<String> members, final Map<String, Object> attributes,
                                   final AVIMConversationCreatedCallback callback) {
        final List<String> all = new ArrayList<>();
        all.add(clientId);
        for (String m : members) {
            if (!all.contains(m)) {
                all.add(m);
            }
        }
        final Map<String, Object> attrs = attributes == null ? new HashMap<String, Object>()
                : new LinkedHashMap<String, Object>(attributes);
        post(new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    callback.done(null, notOpen());
                    return;
                }
                AVIMConversation.Record record = new AVIMConversation.Record(all, attrs);
                AVIMConversation.records.put(record.id, record);
                callback.done(new AVIMConversation(AVIMClient.this, record), null);
            }
        });
    }
}
