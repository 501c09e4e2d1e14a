/*
 * Passes Glide's setup to SOSGlideModule and builds every RequestManager as a SOSRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.norreto.sos.core.android.glide.SOSGlideModule;
import com.norreto.sos.core.android.glide.SOSRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Replacement of the class that Glide's annotation processor generates for an app's AppGlideModule,
 * written for this app: Glide looks it up by this name, applies the app's SOSGlideModule options and
 * builds SOSRequestManager instances, which GlideRequestManagers casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SOSGlideModule appGlideModule = new SOSGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Fixed false; Glide's generated class instead returns the module's
        // isManifestParsingEnabled(), so manifest modules are skipped here whatever SOSGlideModule
        // returns.
        return false;
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new SOSRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
