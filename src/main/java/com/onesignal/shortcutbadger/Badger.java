package com.onesignal.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    List<String> getSupportLaunchers();

    /**
     * Failures are reported through the checked exception ShortcutBadgeException, which callers
     * must handle.
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
}
