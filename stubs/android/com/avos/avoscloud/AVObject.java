/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A cloud object. The "cloud" is the static table below: class name -> objectId -> saved fields.
 * Saving merges the fields put since the last save into it (as the SDK sends only changed keys);
 * queries make new instances of the registered subclass.
 */
public class AVObject {
    static final Map<String, Class<? extends AVObject>> subclasses = new HashMap<>();
    static final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private static final Random random = new Random();

    final String className;
    String objectId;
    final Map<String, Object> data = new HashMap<>();
    private final Set<String> changed = new HashSet<>();

    public AVObject() {
        this.className = classNameOf(getClass());
    }

    public AVObject(String theClassName) {
        this.className = theClassName;
    }

    static String classNameOf(Class<?> clazz) {
        AVClassName name = clazz.getAnnotation(AVClassName.class);
        return name != null ? name.value() : clazz.getSimpleName();
    }

    static String newId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerSubclass(Class<? extends AVObject> clazz) {
        subclasses.put(classNameOf(clazz), clazz);
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
        return new AVQuery<T>(classNameOf(clazz));
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        changed.add(key);
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean getBoolean(String key) {
        Object v = data.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        if (objectId == null) {
            objectId = newId();
        }
        final String id = objectId;
        final Map<String, Object> fields = new HashMap<>();
        for (String key : changed) {
            fields.put(key, data.get(key));
        }
        changed.clear();
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, Map<String, Object>> table = tables.get(className);
                if (table == null) {
                    table = new LinkedHashMap<>();
                    tables.put(className, table);
                }
                Map<String, Object> row = table.get(id);
                if (row == null) {
                    table.put(id, fields);
                } else {
                    row.putAll(fields);
                }
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }
}
