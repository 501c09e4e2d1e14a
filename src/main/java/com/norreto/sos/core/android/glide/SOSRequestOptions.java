/*
 * Option set subclass whose chained methods return SOSRequestOptions, to match SOSRequestBuilder.
 * Each override calls RequestOptions and casts the result back. The cast holds because those
 * methods return this object or a clone of it. SOSRequestManager creates one and uses apply() to
 * copy in options of another class.
 */
package com.norreto.sos.core.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class SOSRequestOptions extends RequestOptions implements Cloneable {
    @NonNull
    @Override
    public SOSRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (SOSRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    public SOSRequestOptions error(int size) {
        return (SOSRequestOptions) super.error(size);
    }

    @NonNull
    @Override
    public SOSRequestOptions lock() {
        // After lock(), setters throw IllegalStateException unless autoClone() was used; this
        // object itself is returned.
        super.lock();

        return this;
    }

    @NonNull
    @Override
    public SOSRequestOptions optionalCenterCrop() {
        return (SOSRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    public SOSRequestOptions optionalCircleCrop() {
        return (SOSRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public SOSRequestOptions optionalFitCenter() {
        return (SOSRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    public SOSRequestOptions override(int width, int height) {
        // Fixed width and height in pixels for the loaded resource.
        return (SOSRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public SOSRequestOptions placeholder(int value) {
        return (SOSRequestOptions) super.placeholder(value);
    }

    @NonNull
    @Override
    public SOSRequestOptions placeholder(@Nullable Drawable drawable) {
        return (SOSRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public SOSRequestOptions priority(@NonNull Priority priority) {
        return (SOSRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public <Y> SOSRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Adds a typed option; the value must be of the option's type Y.
        return (SOSRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public SOSRequestOptions signature(@NonNull Key key) {
        return (SOSRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    public SOSRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Factor in the 0 to 1 range applied to the target size; 0.25 on a 400 by 400 target gives
        // 100 by 100.
        return (SOSRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    public SOSRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // When true, results are neither read from nor written to the memory cache for this
        // request.
        return (SOSRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    public SOSRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Sets a bitmap transformation and marks a transformation as required for this request.
        return (SOSRequestOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    public SOSRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (SOSRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @NonNull
    @Override
    public SOSRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies the options that other has set onto this object and returns it.
        return (SOSRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public SOSRequestOptions autoClone() {
        // With autoClone set, a change on a locked instance goes to a copy, so options shared
        // between requests stay unchanged.
        return (SOSRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    public SOSRequestOptions clone() {
        // The copy keeps its runtime class, which is why the cast back succeeds.
        return (SOSRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public SOSRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (SOSRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    public SOSRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Picks which data the disk cache stores, for example ALL, NONE or RESOURCE.
        return (SOSRequestOptions) super.diskCacheStrategy(strategy);
    }
}
