package com.norreto.sos.core.android.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.o.b0.f_2;

public class SOSGlideModule extends com.bumptech.glide.q.a {
    @Override
    public void b(@NonNull Context context, @NonNull com.bumptech.glide.d_2 builder) {
        // 1024 * 1024 * 250 = 262,144,000 bytes. This is int math, so sizes above about 2047 MB
        // overflow.
        int diskCacheSizeBytes = 1024 * 1024 * 250; // 250 MB
        builder.b(new f_2(context, "glide_cache", diskCacheSizeBytes));

        builder.c(2);
    }
}
