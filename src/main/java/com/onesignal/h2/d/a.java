package com.onesignal.h2.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class a {
    public static boolean a(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // True only when at least one broadcast receiver matches the intent. A null list counts as
        // none.
        return receivers != null && receivers.size() > 0;
    }
}
