/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int TIMEOUT = 124;

    private final int code;

    public AVException(int theCode, String theMessage) {
        super(theMessage);
        this.code = theCode;
    }

    public int getCode() {
        return code;
    }
}
