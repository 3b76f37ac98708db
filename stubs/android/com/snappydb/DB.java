/*
 * Stand-in for SnappyDB (com.snappydb, snappydb-lib): its native library is built for Android
 * devices and does not load on a JVM host. A small store with only the members the app calls:
 * each value is kept under its key as a serialized file in the app's files folder.
 */
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.URLEncoder;

public class DB {
    private final File dir;

    DB(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Values go through plain Java serialization, so every object they reference must itself be
     * Serializable; SnappyDB serializes with Kryo instead.
     */
    private synchronized void write(String key, Object value) throws SnappydbException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            throw new SnappydbException("cannot put " + key, e);
        }
    }

    private synchronized Object read(String key) throws SnappydbException {
        File file = file(key);
        if (!file.exists())
            throw new SnappydbException("Key not found: " + key);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            throw new SnappydbException("cannot get " + key, e);
        }
    }

    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Serializable[] values) throws SnappydbException {
        write(key, values);
    }

    public <T extends Serializable> T get(String key, Class<T> className) throws SnappydbException {
        return className.cast(read(key));
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T[] getArray(String key, Class<T> className) throws SnappydbException {
        Object[] values = (Object[]) read(key);
        T[] array = (T[]) Array.newInstance(className, values.length);
        for (int i = 0; i < values.length; i++)
            array[i] = className.cast(values[i]);
        return array;
    }

    public void del(String key) throws SnappydbException {
        File file = file(key);
        if (file.exists() && !file.delete())
            throw new SnappydbException("cannot delete " + key);
    }
}
