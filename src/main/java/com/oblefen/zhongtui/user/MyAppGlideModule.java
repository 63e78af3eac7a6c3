package com.oblefen.zhongtui.user;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation makes Glide's processor generate the app's Glide API from this class.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    /**
     * Disables parsing of Glide modules declared in the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
