/*
 * Registers the app's Glide module, from which GlideApp is generated; returning false skips
 * looking for modules declared in the manifest.
 */
package com.talneno.cy.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 全局配置（生成 GlideApp）
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
