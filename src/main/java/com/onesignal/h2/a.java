package com.onesignal.h2;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a {
    List<String> a();

    /**
     * Failures are reported through the checked exception b, which callers must handle.
     */
    void b(Context context, ComponentName componentName, int badgeCount) throws b;
}
