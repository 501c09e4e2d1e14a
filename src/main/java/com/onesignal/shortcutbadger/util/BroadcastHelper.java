/*
 * Reports whether at least one broadcast receiver matches an intent, letting callers check a
 * broadcast before sending it.
 */
package com.onesignal.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // A null or empty receiver list yields false.
        return receivers != null && receivers.size() > 0;
    }
}
