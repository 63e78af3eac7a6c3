/*
 * A Glide transformation that crops bitmaps to a centred circle of the target size. It uses
 * Glide's TransformationUtils.circleCrop with the shared bitmap pool. The fixed ID feeds both the
 * disk cache key and hashCode, so every instance counts as the same transformation for caching.
 */
package com.oblefen.zhongtui.user.utils.glide_image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops a picture to a circle (centred, fitted to the target size), e.g. for avatars.
 */
public class CircleTransform extends BitmapTransformation {

    /**
     * This string identifies the transformation in Glide's caches. If the output changes, the
     * string must change too, or stale cached images would be reused.
     */
    private static final String ID = "com.oblefen.zhongtui.user.utils.glide_image.CircleTransform";

    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // All instances give the same output, so any two are equal; this lets cached results be
        // shared.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
