/*
 * Static helpers that get Glide's request manager for a View, FragmentActivity or Activity and
 * cast it to SOSRequestManager. The cast throws ClassCastException unless Glide is set up to
 * create that subclass.
 */
package com.norreto.sos.core.android.glide;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public final class GlideRequestManagers {
    public static SOSRequestManager getRequestManagerFromView(@NonNull View view) {
        return (SOSRequestManager) com.bumptech.glide.Glide.with(view);
    }

    public static SOSRequestManager getRequestManagerFromFragment(@NonNull FragmentActivity fragment) {
        return (SOSRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    public static SOSRequestManager getRequestManagerFromActivity(@NonNull Activity activity) {
        return (SOSRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * Shorter alias for the View variant.
     */
    public static SOSRequestManager with(@NonNull View view) {
        return getRequestManagerFromView(view);
    }
}
