/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A received message goes to every handler registered for its class or a superclass of it
 * (AVIMTypedMessage.class gets all typed messages); only when there is none, to the default one.
 * Registering a handler of the same class again for the same message class replaces the earlier
 * one (each start of the app registers anew).
 */
public class AVIMMessageManager {
    private static MessageHandler<?> defaultHandler;
    private static final Map<Class<?>, List<MessageHandler<?>>> handlers = new LinkedHashMap<>();

    public static synchronized void registerDefaultMessageHandler(MessageHandler<?> handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz,
                                                           MessageHandler<?> handler) {
        List<MessageHandler<?>> list = handlers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(clazz, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass() == handler.getClass()) {
                list.remove(i);
            }
        }
        list.add(handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<MessageHandler> targets = new ArrayList<>();
        MessageHandler fallback;
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<?>, List<MessageHandler<?>>> e : handlers.entrySet()) {
                if (e.getKey().isInstance(message)) {
                    targets.addAll(e.getValue());
                }
            }
            fallback = defaultHandler;
        }
        if (targets.isEmpty() && fallback != null) {
            targets.add(fallback);
        }
        for (MessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
