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

import com.bumptech.glide.h_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.m_2;
import com.bumptech.glide.s.e_2;

/**
 * Builder that keeps its own type through chained calls. Each override narrows the return type,
 * and its cast requires the base method to return a SOSRequestBuilder.
 */
public class SOSRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package, such as SOSRequestManager.j, can create one.
     * The constructor is kept because the base class needs these four arguments.
     */
    @SuppressWarnings("PMD.UnnecessaryConstructor")
    SOSRequestBuilder(
            @NonNull com.bumptech.glide.c glide,
            @NonNull l_2 requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> r0(@Nullable e_2<TranscodeType> requestListener) {
        return (SOSRequestBuilder<TranscodeType>) super.r0(requestListener);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.s.a<?> other) {
        return (SOSRequestBuilder<TranscodeType>) super.a(other);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> b() {
        return (SOSRequestBuilder<TranscodeType>) super.b();
    }

    // Typed wrapper around the base class's d() option.
    @NonNull
    public SOSRequestBuilder<TranscodeType> withBaseOption() {
        return (SOSRequestBuilder<TranscodeType>) super.d();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> clone() {
        return (SOSRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (SOSRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> g(@NonNull j_2 strategy) {
        return (SOSRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> h(@NonNull m_2 strategy) {
        return (SOSRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> i(int size) {
        return (SOSRequestBuilder<TranscodeType>) super.i(size);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> E0(@Nullable e_2<TranscodeType> requestListener) {
        return (SOSRequestBuilder<TranscodeType>) super.E0(requestListener);
    }

    /**
     * The load overrides accept null models, as annotated, and keep TranscodeType unchanged.
     */
    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> F0(@Nullable Uri uri) {
        return (SOSRequestBuilder<TranscodeType>) super.F0(uri);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> G0(@Nullable @DrawableRes @RawRes Integer resourceId) {
        // The id may name a drawable or a raw resource, per its annotations.
        return (SOSRequestBuilder<TranscodeType>) super.G0(resourceId);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> H0(@Nullable Object model) {
        return (SOSRequestBuilder<TranscodeType>) super.H0(model);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> I0(@Nullable String url) {
        return (SOSRequestBuilder<TranscodeType>) super.I0(url);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> R() {
        // Returns this instead of super's result, so the chain always continues on this same
        // builder.
        super.R();

        return this;
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> S() {
        return (SOSRequestBuilder<TranscodeType>) super.S();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> U() {
        return (SOSRequestBuilder<TranscodeType>) super.U();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> V() {
        return (SOSRequestBuilder<TranscodeType>) super.V();
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> Z(int width, int height) {
        return (SOSRequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> a0(int value) {
        return (SOSRequestBuilder<TranscodeType>) super.a0(value);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> b0(@Nullable Drawable drawable) {
        return (SOSRequestBuilder<TranscodeType>) super.b0(drawable);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> c0(@NonNull h_2 priority) {
        return (SOSRequestBuilder<TranscodeType>) super.c0(priority);
    }

    @NonNull
    @Override
    public <Y> SOSRequestBuilder<TranscodeType> g0(@NonNull i_2<Y> option, @NonNull Y value) {
        return (SOSRequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> i0(@NonNull g_2 key) {
        return (SOSRequestBuilder<TranscodeType>) super.i0(key);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> k0(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (SOSRequestBuilder<TranscodeType>) super.k0(sizeMultiplier);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> l0(boolean skipMemoryCache) {
        return (SOSRequestBuilder<TranscodeType>) super.l0(skipMemoryCache);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> m0(@NonNull n_2<Bitmap> transformation) {
        return (SOSRequestBuilder<TranscodeType>) super.m0(transformation);
    }

    @NonNull
    @Override
    public SOSRequestBuilder<TranscodeType> q0(boolean isTransformationRequired) {
        return (SOSRequestBuilder<TranscodeType>) super.q0(isTransformationRequired);
    }
}
