package com.norreto.sos.core.android.glide;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.e_2;

/**
 * Static access points. Each cast throws ClassCastException unless Glide hands back an
 * SOSRequestManager.
 */
public final class GlideRequestManagers {
    public static SOSRequestManager getRequestManagerFromView(@NonNull View view) {
        return (SOSRequestManager) com.bumptech.glide.c.u(view);
    }

    public static SOSRequestManager getRequestManagerFromFragment(@NonNull e_2 fragment) {
        return (SOSRequestManager) com.bumptech.glide.c.v(fragment);
    }
}
