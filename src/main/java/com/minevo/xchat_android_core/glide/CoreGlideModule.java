/*
 * Declares the app-wide Glide configuration. It overrides only manifest parsing, so Glide keeps
 * the default options and registries inherited from AppGlideModule.
 */
package com.minevo.xchat_android_core.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it.
 */
@GlideModule
public final class CoreGlideModule extends AppGlideModule {
    /**
     * No library declares a module in its manifest, so the manifest is not scanned.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
