/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A conversation as one client sees it. The members, attributes and history are kept once for
 * all clients (Record). A sent message gets the sender as "from" and a server timestamp, goes into
 * the history and is handed to every other member's open client.
 */
public class AVIMConversation {
    static final Map<String, Record> records = new LinkedHashMap<>();

    static final class Record {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        final List<String> members;
        final Map<String, Object> attributes;
        final List<AVIMMessage> history = new ArrayList<>();
        long updatedAt = System.currentTimeMillis();

        Record(List<String> members, Map<String, Object> attributes) {
            this.members = members;
            this.attributes = attributes;
        }
    }

    final AVIMClient client;
    final Record record;

    AVIMConversation(AVIMClient client, Record record) {
        this.client = client;
        this.record = record;
    }

    public String getConversationId() {
        return record.id;
    }

    /** A copy: callers may change it. */
    public List<String> getMembers() {
        return new ArrayList<>(record.members);
    }

    public Object getAttribute(String key) {
        return record.attributes.get(key);
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(20, callback);
    }

    /** The newest limit messages, oldest first. */
    public void queryMessages(final int limit, final AVIMMessagesQueryCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.open) {
                    callback.done(null, AVIMClient.notOpen());
                    return;
                }
                List<AVIMMessage> h = record.history;
                List<AVIMMessage> result = new ArrayList<>();
                for (AVIMMessage m : h.subList(Math.max(0, h.size() - limit), h.size())) {
                    result.add(m.copy());
                }
                callback.done(result, null);
            }
        });
    }

    /**
     * Unlike the SDK, nothing goes over a network: the message is stored in the shared Record and
     * handed straight to the other members' open clients in this process, so a member whose client
     * is closed now never receives it later.
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        message.from = client.clientId;
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.open) {
                    callback.done(AVIMClient.notOpen());
                    return;
                }
                if (!record.members.contains(client.clientId)) {
                    callback.done(new AVException(4401, "Not a member of this conversation."));
                    return;
                }
                try {
                    message.upload();
                } catch (IOException e) {
                    AVException error = new AVException(-1, "Upload failed: " + e.getMessage());
                    error.initCause(e);
                    callback.done(error);
                    return;
                }
                long now = Math.max(System.currentTimeMillis(), record.updatedAt + 1);
                record.updatedAt = now;
                message.timestamp = now;
                record.history.add(message.copy());
                callback.done(null);
                for (String member : new ArrayList<>(record.members)) {
                    AVIMClient to = AVIMClient.clients.get(member);
                    if (to != null && to != client && to.open) {
                        AVIMMessageManager.dispatch(message.copy(), new AVIMConversation(to, record), to);
                    }
                }
            }
        });
    }

    /**
     * Only the shared member list changes here; unlike the SDK, no membership event is sent to the
     * kicked or the remaining members.
     */
    public void kickMembers(final List<String> members, final AVIMConversationCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.open) {
                    callback.done(AVIMClient.notOpen());
                    return;
                }
                record.members.removeAll(members);
                record.updatedAt = Math.max(System.currentTimeMillis(), record.updatedAt + 1);
                callback.done(null);
            }
        });
    }
}
