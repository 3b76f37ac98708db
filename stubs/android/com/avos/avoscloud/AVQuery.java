/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Finds saved objects of one class by equal fields, in the order they were first saved. */
public class AVQuery<T extends AVObject> {
    private final String className;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    public AVQuery(String theClassName) {
        this.className = theClassName;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /**
     * Unlike the SDK, which asks the LeanCloud server and can report network errors, this stub
     * reads the in-memory table on the main thread and always passes a null exception.
     */
    public void findInBackground(final FindCallback<T> callback) {
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(find(), null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    List<T> find() {
        List<T> result = new ArrayList<>();
        Map<String, Map<String, Object>> table = AVObject.tables.get(className);
        if (table == null) {
            return result;
        }
        for (Map.Entry<String, Map<String, Object>> row : table.entrySet()) {
            if (matches(row.getValue())) {
                AVObject o = newInstance();
                o.objectId = row.getKey();
                o.data.putAll(row.getValue());
                result.add((T) o);
            }
        }
        return result;
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> c : equalTo.entrySet()) {
            Object v = fields.get(c.getKey());
            Object want = c.getValue();
            if (v instanceof Number && want instanceof Number) {
                if (((Number) v).doubleValue() != ((Number) want).doubleValue()) {
                    return false;
                }
            } else if (v == null ? want != null : !v.equals(want)) {
                return false;
            }
        }
        return true;
    }

    private AVObject newInstance() {
        Class<? extends AVObject> clazz = AVObject.subclasses.get(className);
        if (clazz == null) {
            return new AVObject(className);
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz, e);
        }
    }
}
