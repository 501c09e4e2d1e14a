/*
 * Glide app module that sets the disk cache and the log level when Glide is built.
 */
package com.norreto.sos.core.android.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class SOSGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        // 1024 * 1024 * 250 = 262,144,000 bytes, kept in a glide_cache folder under the app's
        // internal cache directory.
        int diskCacheSizeBytes = 1024 * 1024 * 250; // 250 MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide_cache", diskCacheSizeBytes));

        builder.setLogLevel(2);
    }
}
