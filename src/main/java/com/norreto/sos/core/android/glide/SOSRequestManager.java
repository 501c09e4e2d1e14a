package com.norreto.sos.core.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.l_2;
import com.bumptech.glide.p.q;
import com.bumptech.glide.s.f_2;

/**
 * Request manager whose builders are SOSRequestBuilder instances. The casts in
 * GlideRequestManagers depend on Glide creating this class.
 */
public class SOSRequestManager extends l_2 {
    @SuppressWarnings("PMD.UnnecessaryConstructor")
    public SOSRequestManager(@NonNull com.bumptech.glide.c glide, @NonNull com.bumptech.glide.p.l_2 lifecycle, @NonNull q treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> SOSRequestBuilder<ResourceType> j(
            @NonNull Class<ResourceType> resourceClass) {
        // Creates the builder directly, passing the inherited c and d fields. The casts in l, m
        // and the load methods hold only if the base methods obtain their builders through here.
        return new SOSRequestBuilder<>(c, this, resourceClass, d);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<Bitmap> l() {
        return (SOSRequestBuilder<Bitmap>) super.l();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<Drawable> m() {
        return (SOSRequestBuilder<Drawable>) super.m();
    }

    /**
     * Typed wrappers around s, t and u. Each cast requires the base method to return a
     * SOSRequestBuilder.
     */
    @NonNull
    public SOSRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (SOSRequestBuilder<Drawable>) super.s(uri);
    }

    @NonNull
    public SOSRequestBuilder<Drawable> loadResource(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (SOSRequestBuilder<Drawable>) super.t(resourceId);
    }

    @NonNull
    public SOSRequestBuilder<Drawable> loadString(@Nullable String url) {
        return (SOSRequestBuilder<Drawable>) super.u(url);
    }

    // Wraps plain options so the stored options are always SOSRequestOptions.
    @Override
    protected void z(@NonNull f_2 toSet) {
        // Options of any other class are passed to a() on a new SOSRequestOptions, so the argument
        // object itself is never stored.
        super.z(toSet instanceof SOSRequestOptions
                ? (SOSRequestOptions) toSet
                : new SOSRequestOptions().a(toSet));
    }
}
