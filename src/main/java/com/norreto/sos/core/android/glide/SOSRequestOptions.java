package com.norreto.sos.core.android.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.m_2;
import com.bumptech.glide.s.f_2;

/**
 * Each override only narrows the return type, so chained calls keep returning SOSRequestOptions.
 * Every cast requires the base method to return an instance of this class, or it throws
 * ClassCastException.
 */
public final class SOSRequestOptions extends f_2 implements Cloneable {
    @NonNull
    @Override
    public SOSRequestOptions h(@NonNull m_2 strategy) {
        return (SOSRequestOptions) super.h(strategy);
    }

    @NonNull
    @Override
    public SOSRequestOptions i(int size) {
        return (SOSRequestOptions) super.i(size);
    }

    @NonNull
    @Override
    public SOSRequestOptions R() {
        // Returns this rather than super's result, so the caller always keeps this same instance.
        super.R();

        return this;
    }

    @NonNull
    @Override
    public SOSRequestOptions S() {
        return (SOSRequestOptions) super.S();
    }

    @NonNull
    @Override
    public SOSRequestOptions U() {
        return (SOSRequestOptions) super.U();
    }

    @NonNull
    @Override
    public SOSRequestOptions V() {
        return (SOSRequestOptions) super.V();
    }

    @NonNull
    @Override
    public SOSRequestOptions Z(int width, int height) {
        return (SOSRequestOptions) super.Z(width, height);
    }

    @NonNull
    @Override
    public SOSRequestOptions a0(int value) {
        return (SOSRequestOptions) super.a0(value);
    }

    @NonNull
    @Override
    public SOSRequestOptions b0(@Nullable Drawable drawable) {
        return (SOSRequestOptions) super.b0(drawable);
    }

    @NonNull
    @Override
    public SOSRequestOptions c0(@NonNull h_2 priority) {
        return (SOSRequestOptions) super.c0(priority);
    }

    @NonNull
    @Override
    public <Y> SOSRequestOptions g0(@NonNull i_2<Y> option, @NonNull Y value) {
        return (SOSRequestOptions) super.g0(option, value);
    }

    @NonNull
    @Override
    public SOSRequestOptions i0(@NonNull g_2 key) {
        return (SOSRequestOptions) super.i0(key);
    }

    @NonNull
    @Override
    public SOSRequestOptions k0(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (SOSRequestOptions) super.k0(sizeMultiplier);
    }

    @NonNull
    @Override
    public SOSRequestOptions l0(boolean skipMemoryCache) {
        return (SOSRequestOptions) super.l0(skipMemoryCache);
    }

    @NonNull
    @Override
    public SOSRequestOptions m0(@NonNull n_2<Bitmap> transformation) {
        return (SOSRequestOptions) super.m0(transformation);
    }

    @NonNull
    @Override
    public SOSRequestOptions q0(boolean isTransformationRequired) {
        return (SOSRequestOptions) super.q0(isTransformationRequired);
    }

    @NonNull
    @Override
    public SOSRequestOptions a(@NonNull com.bumptech.glide.s.a<?> other) {
        // The argument may be any options class. The result is still cast to this type, which
        // SOSRequestManager.z relies on.
        return (SOSRequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public SOSRequestOptions b() {
        return (SOSRequestOptions) super.b();
    }

    @NonNull
    @Override
    public SOSRequestOptions clone() {
        return (SOSRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public SOSRequestOptions f(@NonNull Class<?> resourceClass) {
        return (SOSRequestOptions) super.f(resourceClass);
    }

    @NonNull
    @Override
    public SOSRequestOptions g(@NonNull j_2 strategy) {
        return (SOSRequestOptions) super.g(strategy);
    }
}
