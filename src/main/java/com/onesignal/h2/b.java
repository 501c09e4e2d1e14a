package com.onesignal.h2;

public class b extends Exception {
    /**
     * Keeps the underlying exception as the cause, so its stack trace is preserved.
     */
    public b(String msg, Exception e) {
        super(msg, e);
    }

    public b(String msg) {
        super(msg);
    }
}
