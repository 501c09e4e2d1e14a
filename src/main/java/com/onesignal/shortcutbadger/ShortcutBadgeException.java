/*
 * Checked exception for badge failures, carrying a message and optionally the underlying cause.
 */
package com.onesignal.shortcutbadger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String msg, Exception e) {
        super(msg, e);
    }

    public ShortcutBadgeException(String msg) {
        super(msg);
    }
}
