/*
 * Glide request manager subclass whose builders are all SOSRequestBuilder instances. as() creates
 * the builder directly. asBitmap, asDrawable and the typed load methods reach as() through the
 * base class, so their casts hold. Options given to this manager are converted to
 * SOSRequestOptions before they are stored.
 */
package com.norreto.sos.core.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class SOSRequestManager extends RequestManager {
    @SuppressWarnings("PMD.UnnecessaryConstructor")
    public SOSRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> SOSRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // The only place where builders are made. glide and context are fields of the base class,
        // and this manager is passed in as the builder's request manager.
        return new SOSRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<Bitmap> asBitmap() {
        return (SOSRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<Drawable> asDrawable() {
        return (SOSRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    public SOSRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        // Delegates to the base load, which builds a Drawable request through asDrawable(); a null
        // uri is allowed.
        return (SOSRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    public SOSRequestBuilder<Drawable> loadResource(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // Same path as loadUri, with a raw or drawable resource id as the model.
        return (SOSRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    public SOSRequestBuilder<Drawable> loadString(@Nullable String url) {
        // Same path, with a string model such as a URL or a file path.
        return (SOSRequestBuilder<Drawable>) super.load(url);
    }

    // Wraps plain options so the stored options are always SOSRequestOptions.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options of any other class are passed to apply() on a new SOSRequestOptions, so the
        // argument object itself is never stored.
        super.setRequestOptions(toSet instanceof SOSRequestOptions
                ? (SOSRequestOptions) toSet
                : new SOSRequestOptions().apply(toSet));
    }
}
