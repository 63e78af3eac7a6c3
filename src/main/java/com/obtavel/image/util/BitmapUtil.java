/*
 * Encodes an Android Bitmap as Base64 text by first compressing it to an in-memory JPEG at quality
 * 100. A null bitmap, or any exception while compressing or encoding, gives null.
 */
package com.obtavel.image.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * 安卓环境下Bitmap转换为Base64数据流
	 * 
	 * @return 转换结果
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String bitmapToBase64(Bitmap bitmap) {
		if(null != bitmap) {
			String result = null;
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				// Quality 100 keeps the most detail, so the Base64 string grows with the image
				// content.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				try {
					if(baos != null) {
						baos.flush();
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		return null;
	}

}
