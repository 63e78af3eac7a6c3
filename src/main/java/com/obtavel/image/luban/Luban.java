/*
 * Compresses a list of picture paths one at a time. Setters and load fill the instance's state,
 * and get() then passes each path through get(path). That method returns small files untouched and
 * otherwise decodes, scales, rotates and writes a new JPEG. Set the threshold and directory before
 * calling get(), because each path reads them when it is processed.
 */
package com.obtavel.image.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses pictures for upload: each is turned upright, scaled so its longer side is at most
 * 1600 px and saved as a JPEG (quality 60) in the target directory. Files of at most ignoreBy KB
 * are returned as they are. Runs on the caller's thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1600;
    private static final int QUALITY = 60;
    /**
     * Shared by every instance, so two files written in the same millisecond still get different
     * names, for example T_1.jpg and T_2.jpg.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPaths = new ArrayList<>();
    /**
     * The default threshold is 100 KB, which is 102400 bytes, so a file of exactly 102400 bytes is
     * returned unchanged.
     */
    private int mIgnoreSizeKb = 100;
    private String mTargetDir;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban ignoreBy(int sizeKb) {
        mIgnoreSizeKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban load(List<String> paths) {
        // Appends to earlier loads, and duplicate paths are kept, so each duplicate is compressed
        // again into its own file.
        mPaths.addAll(paths);
        return this;
    }

    /**
     * The compressed files of the loaded paths, in their order.
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : mPaths) {
            // The first path that fails throws and drops this list, but files already written for
            // earlier paths stay in the target directory.
            files.add(get(path));
        }
        return files;
    }

    public File get(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("No picture at " + path);
        }
        // The size is multiplied as a long so that a large sizeKb cannot overflow int.
        if (source.length() <= mIgnoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. If the file
        // cannot be decoded, the loop below keeps sample at 1 and the full decode then returns
        // null.
        BitmapFactory.decodeFile(path, options);
        // Halving while the result stays at least MAX_SIDE keeps memory low; the matrix below
        // scales the rest of the way.
        int sample = 1;
        // Example: a 4000 px side gives 4000/2 = 2000, which is at least 1600, so sample becomes
        // 2; then 4000/4 = 1000 stops the loop, and the matrix scales the 2000 px result by 0.8. A
        // 3200 px side decodes to exactly 1600 and needs no scale.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        Matrix matrix = new Matrix();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            matrix.postScale(scale, scale);
        }
        // Rotating after scaling keeps the scale tied to the decoded long side; createBitmap maps
        // the bounds through the matrix, so no translation is needed.
        matrix.postRotate(rotationOf(path));
        // The matrix is identity only with no scale and no rotation, and in that case the extra
        // bitmap copy is skipped.
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File target = new File(targetDir(), System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("Cannot write " + target);
            }
        }
        return target;
    }

    private File targetDir() {
        // A null or empty target directory falls back to a folder in the app's cache directory.
        File dir = TextUtils.isEmpty(mTargetDir) ? new File(mContext.getCacheDir(), "luban_disk_cache") : new File(mTargetDir);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the output stream
        // throws FileNotFoundException, which is an IOException.
        dir.mkdirs();
        return dir;
    }

    private static int rotationOf(String path) {
        try {
            // Only the three plain rotations are mapped. Every other orientation value, including
            // the mirrored ones, gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data means no rotation rather than a failed compression.
            return 0;
        }
    }
}
