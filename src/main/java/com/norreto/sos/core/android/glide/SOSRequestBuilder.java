/*
 * Glide request builder subclass that keeps chained calls typed as SOSRequestBuilder. Each
 * override delegates to RequestBuilder and casts the returned builder back. The cast holds because
 * the base methods return this builder or a clone of it, and a clone keeps its runtime class.
 * Instances come from SOSRequestManager.as(), so every builder that manager hands out supports
 * typed chains until a method that is not overridden here returns the base type.
 */
package com.norreto.sos.core.android.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

public class SOSRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as SOSRequestManager.as(), can create
     * one.
     */
    @SuppressWarnings("PMD.UnnecessaryConstructor")
    SOSRequestBuilder(
            @NonNull com.bumptech.glide.Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds the listener to any already set, unlike listener(), which replaces them.
        return (SOSRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Merges the given options into this builder's options; values set in other take
        // precedence where they are set.
        return (SOSRequestBuilder<TranscodeType>) super.apply(other);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> autoClone() {
        // After this call, a change on a locked builder goes to a copy instead of failing.
        return (SOSRequestBuilder<TranscodeType>) super.autoClone();
    }

    // Typed wrapper around the base class's centerInside() option.
    @NonNull
    public SOSRequestBuilder<TranscodeType> withBaseOption() {
        return (SOSRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> clone() {
        // The copy is a separate builder, so later changes to it leave this one unchanged.
        return (SOSRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (SOSRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which data the disk cache keeps for this request, for example
        // DiskCacheStrategy.ALL or NONE.
        return (SOSRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (SOSRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> error(int size) {
        return (SOSRequestBuilder<TranscodeType>) super.error(size);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (SOSRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // Each load overload records the model to fetch and returns this typed builder; the
        // request starts only when the builder is passed to into() or submit().
        return (SOSRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (SOSRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Accepts any model type that Glide has a loader registered for.
        return (SOSRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> load(@Nullable String url) {
        return (SOSRequestBuilder<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> lock() {
        // Locks the options so later changes throw; returns this directly rather than casting the
        // base result.
        super.lock();

        return this;
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> optionalCenterCrop() {
        // The optional transformations are skipped, instead of causing an error, for resource
        // types that have no matching transformation.
        return (SOSRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (SOSRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> optionalFitCenter() {
        return (SOSRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> override(int width, int height) {
        // Sets the target size in pixels, in place of the size measured from the target view.
        return (SOSRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> placeholder(int value) {
        // Drawable resource id shown while the load runs.
        return (SOSRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // Same as above, but with a Drawable object instead of a resource id.
        return (SOSRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (SOSRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> SOSRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed decoder or encoder option; the value must be of the option's type Y.
        return (SOSRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key is mixed into the cache key, so a different key makes Glide load again instead
        // of reusing cached results.
        return (SOSRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Scales the target size by a factor from 0 to 1; for example, 0.5 on a 200 by 100 target
        // decodes at 100 by 50.
        return (SOSRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // true bypasses the in-memory cache for this request; the disk cache still applies.
        return (SOSRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Applies a bitmap transformation and marks it as required for this request.
        return (SOSRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        return (SOSRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }
}
