/*
 * Static holder for the "settings" preferences file and the SnappyDB store. Both are set by init,
 * which App.onCreate calls. Every getter and putter dereferences preferences, so calling one
 * before init throws a NullPointerException. The writes use apply: the in-memory value changes at
 * once and the disk write happens later.
 */
package net.drareren.pandago;

import android.content.Context;
import android.content.SharedPreferences;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

/**
 * The app's settings, on one preferences file, and the SnappyDB store for cached objects.
 */
public class SettingsStore {
    private static SharedPreferences preferences;
    private static DB db;

    static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        try {
            // If opening fails, the exception is only printed and db stays null, so getInstance
            // returns null.
            db = DBFactory.open(context);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static DB getInstance() {
        return db;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call returns a new editor. To change several keys, chain them on one editor and call
     * apply once, as logOut does.
     */
    public static SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    /**
     * Stores a String. Unlike the other setters, it is named without a type.
     */
    public static void put(String key, String value) {
        edit().putString(key, value).apply();
    }
}
