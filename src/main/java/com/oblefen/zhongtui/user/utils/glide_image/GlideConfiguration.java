/*
 * Configures Glide's image disk cache: applyOptions gives the builder an internal-cache factory
 * and then an external-cache factory in the image_manager_disk_cache directory, and
 * registerComponents adds nothing.
 */
package com.oblefen.zhongtui.user.utils.glide_image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, passed as the internal disk cache size.
     */
    int memorySize = 1024 * 1024 * 5;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, the external cache size.
     */
    int diskSize = 1024 * 1024 * 100;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, memorySize));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "image_manager_disk_cache", diskSize));


    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
