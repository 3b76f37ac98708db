/*
 * Singleton that manages the current user's chat conversations. It queries the messaging service,
 * keeps two in-memory caches keyed by conversation id, and stores the recent list in SettingsStore
 * under "conversation" plus the user id. Loading tries the memory cache first, then the stored
 * list, and only then a server query, and every path puts the service account first for non-VIP
 * users with the latest notice just after it. Async work goes to small callback classes that get
 * this manager and report through listener interfaces. The caches and singleton are static, and
 * reset drops them all.
 */
package net.drareren.pandago.msg;

import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.handler.ConversationListListener;
import net.drareren.pandago.msg.handler.ConversationLoadListener;
import net.drareren.pandago.util.AvatarUtils;

/**
 * <p/>
 * 会话相关，包括：
 * 1. 查询会话列表
 * 2. 获取会话的最后一条消息
 * 3. 创建新会话
 * <p/>
 */
public class ConversationManager {
    /**
     * reset sets this to null, so the next getInstance builds a fresh manager.
     */
    private static ConversationManager instance;

    private ConversationManager() {
    }

    /**
     * Creates the instance lazily; synchronized so two first calls cannot build two managers.
     */
    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Domain conversations keyed by conversation id. The map is created lazily by
     * cacheConversation and is static, so it outlives any one instance until reset.
     */
    private static HashMap<String, Conversation> conversationCache;
    /**
     * Service-side conversation objects keyed by id. cacheAvimConversation fills it, and
     * getAvimConversation reads it so getOrCreateConversation can answer without a query.
     */
    private static HashMap<String, AVIMConversation> avimConversationCache;

    /**
     * Scope string set by callers; this class only stores it and returns it from getCurrentScope.
     */
    private static String currentScope;

    /**
     * Empties and discards both caches and the singleton; the next cache call allocates new maps.
     */
    public static void reset() {
        if (conversationCache != null) {
            conversationCache.clear();
        }
        if (avimConversationCache != null) {
            avimConversationCache.clear();
        }
        avimConversationCache = null;
        conversationCache = null;
        instance = null;
    }

    /**
     * Returns null when the cache was never created, is empty, or has no entry for the id.
     */
    public Conversation getCachedConversation(String cid) {
        return conversationCache != null && !conversationCache.isEmpty() ?
                conversationCache.get(cid) : null;
    }

    /**
     * A null argument is logged and ignored, so the cache never holds null values from here.
     */
    public void cacheAvimConversation(AVIMConversation avimConversation) {
        if (avimConversation == null) {
            Log.e("", "caching null avimConversation, dismiss");
            return;
        }
        if (avimConversationCache == null) {
            avimConversationCache = new HashMap<>();
        }
        avimConversationCache.put(avimConversation.getConversationId(), avimConversation);
    }

    /**
     * Asks the service for at most 50 conversations that contain the current user, most recently
     * updated first; the result arrives on callback in the background.
     */
    public void queryConversations(AVIMConversationQueryCallback callback) {
        final AVIMClient client = getClient();
        AVIMConversationQuery conversationQuery = client.getQuery();
        // Member ids are strings, so the numeric user id is turned into text by concatenation.
        conversationQuery.containsMembers(Collections.singletonList(AvatarUtils.getUserId() + ""));
        conversationQuery.limit(50);
        conversationQuery.orderByDescending("updatedAt");
        conversationQuery.findInBackground(callback);
    }

    /**
     * Stores the list minus notice entries, which NoticeStore keeps under its own key. A null or
     * empty list deletes the stored entry. Storage errors are printed and not passed on.
     */
    public void saveConversations(List<Conversation> conversations) {
        try {
            if (conversations == null || conversations.isEmpty()) {
                SettingsStore.getInstance().del("conversation" + AvatarUtils.getUserId());
            } else {
                // A copy is filtered, so removing notices leaves the caller's list unchanged.
                List<Conversation> saves = new ArrayList<>(conversations);
                for (Iterator<Conversation> iterator = saves.iterator(); iterator.hasNext(); ) {
                    Conversation conversation = iterator.next();
                    if (conversation.isNotice()) {
                        iterator.remove();
                    }
                }
                Conversation[] cs = new Conversation[saves.size()];
                SettingsStore.getInstance().put("conversation" + AvatarUtils.getUserId(),
                        saves.toArray(cs));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the conversation at the head of the stored list, first removing an equal entry as
     * judged by Conversation.equals. Example: stored [A, B, C], saving B gives [B, A, C]; saving a
     * new D gives [D, A, B, C]. Notices and null are ignored.
     */
    public void saveRecentConversation(Conversation conversation) {
        if (conversation == null || conversation.isNotice()) {
            return;
        }
        try {
            List<Conversation> conversations = loadSavedConversations();
            if (conversations == null) {
                conversations = new ArrayList<>();
            }
            int idx = conversations.indexOf(conversation);
            if (idx > -1) {
                conversations.remove(idx);
            }
            conversations.add(0, conversation);
            Conversation[] cs = new Conversation[conversations.size()];
            SettingsStore.getInstance().put("conversation" + AvatarUtils.getUserId(),
                    conversations.toArray(cs));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the service conversation for a chat. A cached AVIMConversation answers at once.
     * Otherwise the service is searched for conversations that hold both the user and the chatter,
     * and ConversationCreateQueryCallback passes on the first match or null.
     */
    public void getOrCreateConversation(final Conversation conversation,
                                        final AVIMConversationCreatedCallback callback) {
        if (conversation.getConversationId() != null) {
            Conversation c = getCachedConversation(conversation.getConversationId());
            if (c != null) {
                // The cached fields are merged into the caller's object even when the service
                // object must still be fetched.
                conversation.putAll(c);
            }
            AVIMConversation avimConversation = getAvimConversation(conversation.getConversationId());
            if (avimConversation != null) {
                callback.done(avimConversation, null);
                return;
            }
        }
        // The id is missing or not cached, so the search goes by the two members.
        List<String> members = Arrays.asList(AvatarUtils.getUserId() + "", conversation.getChatterId());
        AVIMConversationQuery conversationQuery = getClient().getQuery();
        conversationQuery.containsMembers(members);
        conversationQuery.limit(50);
        conversationQuery.orderByDescending("updatedAt");
        conversationQuery.findInBackground(new ConversationCreateQueryCallback(this, callback));

    }

    /**
     * Fills the conversation with its newest message and reports it through callback. Notices
     * report (null, null) at once. Without a source object, the source is first resolved through
     * getOrCreateConversation, and SourceCreatedCallback then runs the same one-message query.
     */
    public void loadLastMessage(Conversation conversation,
                                final ConversationLoadListener callback) {
        if (conversation.isNotice()) {
            callback.onConversationResult(null, null);
            return;
        }

        AVIMConversation avim = conversation.getSource();

        if (avim != null) {
            // A limit of 1 fetches only the newest message.
            avim.queryMessages(1, new LastMessageCallback(this, conversation, callback));
        } else {
            getOrCreateConversation(conversation, new SourceCreatedCallback(this, conversation, callback));
        }
    }

    /**
     * Reports the list with the cached flag true whenever it comes from memory or storage. Only
     * when both are empty does it query the service, and ConversationListCallback then reports
     * with the flag false.
     */
    public void loadConversations(final ConversationListListener callback) {
        if (conversationCache != null && !conversationCache.isEmpty()) {
            Set<String> cids = conversationCache.keySet();
            List<Conversation> cs = new ArrayList<>();
            Conversation serviceAc = null;
            for (String cid : cids) {
                Conversation c = getCachedConversation(cid);
                // The service account is held aside so it can go first after the rest are sorted
                // by Conversation's natural order.
                if (c.isServiceAccount()) {
                    serviceAc = c;
                } else {
                    cs.add(c);
                }
            }
            Collections.sort(cs);
            final List<Conversation> notices = NoticeStore.loadNotices();
            if (!notices.isEmpty()) {
                // The notice goes in before the service account, so non-VIP users get service
                // account, notice, then the sorted rest.
                cs.add(0, notices.get(notices.size() - 1));
            }
            if (!AvatarUtils.isVipUser()) {
                if (serviceAc == null) {
                    serviceAc = createServiceAccountConversation();
                }
                // VIP users get no service-account entry; a cached one is left out of the list as
                // well.
                cs.add(0, serviceAc);
            }
            callback.onConversationsLoaded(cs, true, null);
        } else {
            List<Conversation> cs = loadSavedConversations();
            // A null or empty stored list falls through to a server query.
            if (cs == null || cs.isEmpty()) {
                queryConversations(new ConversationListCallback(this, callback));
            } else {
                final List<Conversation> notices = NoticeStore.loadNotices();
                if (!notices.isEmpty()) {
                    cs.add(0, notices.get(notices.size() - 1));
                }
                if (!AvatarUtils.isVipUser()) {
                    // Moves the first stored service-account entry to index 0. remove(i) runs
                    // before add, so the entry moves without being duplicated. Example: [notice,
                    // X, S] becomes [S, notice, X].
                    for (int i = 0; i < cs.size(); ++i) {
                        Conversation c = cs.get(i);
                        if (c.isServiceAccount()) {
                            // move to first
                            cs.add(0, cs.remove(i));
                            break;
                        }
                    }
                    // make sure the service account conversation is at the top
                    if (!cs.get(0).isServiceAccount()) {
                        // The stored list had at least one entry on this path, so the get(0) check
                        // above cannot fail. A new service-account entry is added only when none
                        // was stored.
                        cs.add(0, createServiceAccountConversation());
                    }
                    callback.onConversationsLoaded(cs, true, null);
                } else {
                    callback.onConversationsLoaded(cs, true, null);
                }
            }
        }
    }

    /**
     * Same null rules as getCachedConversation, for service-side objects.
     */
    public AVIMConversation getAvimConversation(String cid) {
        return avimConversationCache != null && !avimConversationCache.isEmpty() ?
                avimConversationCache.get(cid) : null;
    }

    /**
     * Asks the service to create a two-member conversation whose attributes map each member id to
     * that member's display name.
     */
    public void createConversation(Conversation conversation, AVIMConversationCreatedCallback callback) {
        final String myId = AvatarUtils.getUserId() + "";
        final String chatter = conversation.getChatterId();
        List<String> members = Arrays.asList(myId, chatter);
        BaseData attrs = new BaseData();
        attrs.putString(myId, AvatarUtils.getUserName());
        attrs.putString(chatter, conversation.getChatterName());
        getClient().createConversation(members, attrs, callback);
    }

    /**
     * Deletes the first stored entry whose conversation id matches and rewrites the list through
     * saveConversations, so removing the last entry deletes the key. Returns true only when a
     * match was found; null input or a missing id returns false.
     */
    public boolean removeConversation(Conversation toRemove) {
        boolean removed = false;
        if (toRemove != null && toRemove.getConversationId() != null) {
            try {
                Conversation[] conversations = SettingsStore.getInstance().getArray("conversation" + AvatarUtils.getUserId(), Conversation.class);
                if (conversations != null && conversations.length > 0) {
                    List<Conversation> cs = new ArrayList<>(Arrays.asList(conversations));
                    for (Iterator<Conversation> iterator = cs.iterator(); iterator.hasNext(); ) {
                        Conversation c = iterator.next();
                        if (toRemove.getConversationId().equals(c.getConversationId())) {
                            iterator.remove();
                            removed = true;
                            break;
                        }
                    }
                    if (removed) {
                        saveConversations(cs);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        return removed;
    }

    /**
     * Builds a new local entry marked as the service account; it is not cached or stored here.
     */
    public Conversation createServiceAccountConversation() {
        Conversation c = new Conversation();
        c.setServiceAccount();
        return c;
    }

    public void setCurrentScope(String scope) {
        currentScope = scope;
    }

    /**
     * Keyed by conversation id; an entry with a null id is stored under the null key, which
     * HashMap allows.
     */
    public void cacheConversation(Conversation conversation) {
        if (conversation == null) {
            Log.e("", "caching null conversation, dismiss");
            return;
        }
        if (conversationCache == null) {
            conversationCache = new HashMap<>();
        }
        conversationCache.put(conversation.getConversationId(), conversation);
    }

    /**
     * The client is looked up by the current user id on each call, not held in a field.
     */
    public synchronized AVIMClient getClient() {
        return AVIMClient.getInstance(AvatarUtils.getUserId() + "");
    }

    /**
     * Leaves a conversation by kicking all its members, then drops it from both caches and the
     * stored list. With a cached service object the kick runs at once; otherwise the object is
     * first resolved. The local removal does not wait for the kick to finish.
     */
    public void quitConversation(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        String cid = conversation.getConversationId();
        if (cid != null) {
            AVIMConversation avConv = getAvimConversation(cid);
            if (avConv != null) {
                avConv.kickMembers(avConv.getMembers(), new KickMembersCallback(this));
            } else {
                getOrCreateConversation(conversation, new ConversationKickCallback(this));
            }
            if (conversationCache != null && !conversationCache.isEmpty()) {
                conversationCache.remove(cid);
            }
            if (avimConversationCache != null && !avimConversationCache.isEmpty()) {
                avimConversationCache.remove(cid);
            }
        } else {
            // Without an id, only the member search can find the service conversation, and
            // removeConversation below returns false because it needs an id.
            getOrCreateConversation(conversation, new ConversationKickRetryCallback(this));
        }
        removeConversation(conversation);
    }

    /**
     * Errors while closing are shown by ClientCloseCallback.
     */
    public synchronized void closeClient() {
        final AVIMClient client = getClient();
        client.close(new ClientCloseCallback(this));
    }

    /**
     * Returns a mutable copy of the stored list, or null when nothing is stored or reading fails.
     * loadConversations adds to the result, so it must not be the fixed-size Arrays.asList view.
     */
    public List<Conversation> loadSavedConversations() {
        List<Conversation> cs = null;
        try {
            Conversation[] conversations = SettingsStore.getInstance()
                    .getArray("conversation" + AvatarUtils.getUserId(), Conversation.class);
            if (conversations != null) {
                cs = new ArrayList<>(Arrays.asList(conversations));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * Empties both caches but keeps the maps and the singleton, unlike reset.
     */
    public void clearCache() {
        if (conversationCache != null && !conversationCache.isEmpty()) {
            conversationCache.clear();
        }
        clearAvimCache();
    }

    public void clearAvimCache() {
        if (avimConversationCache != null && !avimConversationCache.isEmpty()) {
            avimConversationCache.clear();
        }
    }

    public String getCurrentScope() {
        return currentScope;
    }

}
