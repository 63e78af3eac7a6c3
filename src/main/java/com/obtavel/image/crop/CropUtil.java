/*
 * Decodes pictures from uris for the crop screen and for saving. decode reads the bounds first,
 * picks a power-of-two sample, decodes, and then rotates by the EXIF orientation. Each of those
 * steps opens the uri again, so the uri must allow three opens. getBitmapFormUri runs decode with
 * 1080 and writes the result to a file as JPEG.
 */
package com.obtavel.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropUtil {

    /**
     * Writes the picture at uri to filePath as a JPEG of at most 1080 px a side; true when it was
     * written.
     */
    public static boolean getBitmapFormUri(Context context, Uri uri, String filePath) {
        Bitmap bitmap = decode(context, uri, 1080);
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            // Parent folders are made first; if that fails, the stream open below throws and false
            // is returned.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The result is compress's own success flag; the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the picture at uri upright (after its EXIF orientation), scaled down by powers of two
     * to at most maxSide a side; null when it cannot be read.
     */
    static Bitmap decode(Context context, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // For example, 4000x3000 with maxSide 1080: 4000/2 = 2000 is too big and 4000/4 = 1000
            // fits, so the sample is 4 and the result is about 1000x750. If the bounds cannot be
            // read, the sizes are -1 and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int rotation = 0;
            // A missing or unreadable EXIF block leaves the rotation at 0 instead of failing the
            // whole decode.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                rotation = exifRotation(new ExifInterface(in));
            } catch (Exception ignored) {
            }
            return rotate(bitmap, rotation);
        } catch (Exception e) {
            return null;
        }
    }

    static int exifRotation(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the rotated pixels; 90 and 270 swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
