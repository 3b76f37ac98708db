/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Conversations that hold all the given members; "updatedAt" is the last message or change. */
public class AVIMConversationQuery {
    private final AVIMClient client;
    private final List<String> members = new ArrayList<>();
    private int limit = 10;
    private String descendingKey;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery containsMembers(List<String> theMembers) {
        members.addAll(theMembers);
        return this;
    }

    public AVIMConversationQuery limit(int theLimit) {
        this.limit = theLimit;
        return this;
    }

    public AVIMConversationQuery orderByDescending(String key) {
        this.descendingKey = key;
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (!client.open) {
                    callback.done(null, AVIMClient.notOpen());
                    return;
                }
                List<AVIMConversation.Record> found = new ArrayList<>();
                for (AVIMConversation.Record r : AVIMConversation.records.values()) {
                    if (r.members.containsAll(members)) {
                        found.add(r);
                    }
                }
                // Only "updatedAt" is sorted on here; any other key leaves the matches unsorted,
                // whereas the SDK's query orders by whatever key it is given.
                if ("updatedAt".equals(descendingKey)) {
                    Collections.sort(found, new Comparator<AVIMConversation.Record>() {
                        @Override
                        public int compare(AVIMConversation.Record a, AVIMConversation.Record b) {
                            return Long.compare(b.updatedAt, a.updatedAt);
                        }
                    });
                }
                List<AVIMConversation> result = new ArrayList<>();
                for (AVIMConversation.Record r : found.subList(0, Math.min(limit, found.size()))) {
                    result.add(new AVIMConversation(client, r));
                }
                callback.done(result, null);
            }
        });
    }
}
