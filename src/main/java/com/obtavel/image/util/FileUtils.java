/*
 * Provides storage helpers and image downsizing. compressBitmap reads only the image bounds, picks
 * a sample factor with calculateInSampleSize and decodes at that reduced size. It then passes the
 * result to cQuality, which lowers the JPEG quality until the encoding fits about 100 KB. cQuality
 * also writes a copy through saveFile into an originalImage folder under the app folder, setting
 * the static ORIGINAL_HOME_PATH.
 */
package com.obtavel.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String ROOTFLODER = "TelleRa";
    /**
     * Set by saveFile whenever external storage is mounted, and left unchanged otherwise.
     */
    static String ORIGINAL_HOME_PATH;
    
    private static final String JPEG_FILE_PREFIX = "img";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
	/**
	 * 判断手机SD卡是否可用
	 */
	public static boolean isSDCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String getAppFloderString() {
		// Creates the TelleRa folder under external storage if it is absent. The returned path
		// always ends with a separator, so callers append a name directly.
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + ROOTFLODER);
		if (!file.exists()) {
			file.mkdirs();
		}
		return Environment.getExternalStorageDirectory() + File.separator
				+ ROOTFLODER + File.separator;
	}

	/**
	 * 判断文件夹是否存在,如果不存在则创建
	 * 
	 * @return 是否成功创建
	 */
	public static boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (!file.exists()) {
			// Returns false only when the folder is absent and mkdirs cannot create it; an
			// existing folder counts as success.
			if (file.mkdirs()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean isFileExists(String strFile, boolean create)
			throws IOException {

		File file = new File(strFile);
		if (!file.exists()) {
			if (create) {
				// 如果文件目录不存在则建立
				String folder = strFile.substring(0,
						strFile.lastIndexOf(File.separator) + 1);
				File container = new File(folder);
				if (!container.exists())
					container.mkdirs();

				return file.createNewFile();
			} else
				return false;
		}
		return true;
	}

	public static boolean isFileExists(String strFile) {

		File file = new File(strFile);
		return file.exists();
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String strFile) {
		File file = new File(strFile);
		return file.delete();
	}

	/**
	 * 删除指定目录下所有文件 传入所指定的目录地址
	 */
	public static void deleteSaveFile(String dir) {
		String[] childs;
		File file;
		try {

			file = new File(dir);
			// Only direct children are deleted, and the directory itself is kept; File.delete
			// fails on subfolders that are not empty.
			if (file.isDirectory()) {
				childs = file.list();
				File temp = null;
				for (int i = 0; i < childs.length; i++) {
					temp = new File(file, childs[i]);
					temp.delete();
				}

			} else
				file.delete();
		} catch (NullPointerException e) {
			// File.list can return null, for example when the directory cannot be read; the
			// resulting NullPointerException ends the method quietly.
			return;
		}

	}

	/*
	 * 压缩图片
	 */
	public static Bitmap compressBitmap(String filepath, int width, int hight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
		// no pixels, so the sample size is known before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, opts);
		// 计算Bitmap的options参数值
		opts.inSampleSize = calculateInSampleSize(opts, width, hight);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, opts);
		if (bitmap == null) {
			return null;
		}
		return cQuality(bitmap);
	}

	/*
	 * calculateInSampleSize 取高、宽缩放比例（四舍五入）中较小的一个作为inSampleSize，未超出目标尺寸时为1。
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// A zero target in either dimension means no downsampling, which also avoids dividing by
		// zero below.
		if (reqWidth == 0 || reqHeight == 0) {
			return 1;
		}
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Example: a 1000 x 3000 image with a 500 x 500 target gives heightRatio 6 and
			// widthRatio 2, so inSampleSize is 2 and the taller side stays above its target.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;

	}

	/**
	 * 压缩图片的质量
	 * 
	 * @param bm
	 */
	public static Bitmap cQuality(Bitmap bm) {
		int size = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Whole kilobytes, truncated, so 103,423 bytes counts as 100 and already ends the loop.
		size = baos.toByteArray().length / 1024;
		// At most ten steps (100, 90 ... 0); at quality 0 the loop stops even if the result is
		// still above 100 KB.
		while (size > 100 && quality > 0) {
			quality -= 10;
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			size = baos.toByteArray().length / 1024;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(bais);
		// The copy is decoded separately from the returned bitmap, because saveFile recycles
		// whatever it is given.
		saveFile(BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size()));
		if (bitmap != null) {
			return bitmap;
		}
		return bm;

	}

	/**
	 * Writes the bitmap as a JPEG named by the current time in milliseconds, then recycles it, so
	 * the bitmap cannot be used afterwards.
	 */
	private static void saveFile(Bitmap bpFile) {
		if (isSDCardExists()) {
			ORIGINAL_HOME_PATH = getAppFloderString() + "originalImage";
			isFolderExists(ORIGINAL_HOME_PATH);
		}

		try {
			String path = ORIGINAL_HOME_PATH + File.separator
					+ System.currentTimeMillis() + ".jpg";
			FileOutputStream fos = new FileOutputStream(path);
			try {
				bpFile.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				if (bpFile != null && !bpFile.isRecycled()) {
					bpFile.recycle();
				}
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
