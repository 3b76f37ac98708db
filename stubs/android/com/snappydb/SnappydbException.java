/*
 * Stand-in for SnappyDB (com.snappydb, snappydb-lib): its native library is built for Android
 * devices and does not load on a JVM host. Only the members the app calls.
 */
package com.snappydb;

public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
