/*
 * Stand-in for SnappyDB (com.snappydb, snappydb-lib): its native library is built for Android
 * devices and does not load on a JVM host. Only the members the app calls.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    /** Opens the store in the app's files folder. */
    public static DB open(Context context) throws SnappydbException {
        File dir = new File(context.getFilesDir(), "snappydb");
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new SnappydbException("cannot create " + dir);
        return new DB(dir);
    }
}
