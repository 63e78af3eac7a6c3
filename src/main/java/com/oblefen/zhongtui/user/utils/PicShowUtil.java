/*
 * Saves a web picture to the app folder. downlaod checks its inputs and starts a worker thread.
 * save fetches the bytes, either by decoding a data URL or by a blocking OkHttp GET, and writes
 * them to a new file. The worker then asks the media scanner to index the file and shows the
 * outcome through ToastUtils, which moves it to the main thread.
 */
package com.oblefen.zhongtui.user.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a picture from the web into the app folder's "images" directory and lets the gallery know.
 */
public class PicShowUtil {

    /**
     * One client is shared by all downloads so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads on a background thread (an http(s) address or a base64 "data:" URL) and toasts the
     * result.
     */
    public static void downlaod(final String url, final Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        // Blocking network and file work cannot run on the main thread, so it runs here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File file = save(url);
                    MediaScannerConnection.scanFile(activity.getApplicationContext(),
                            new String[]{file.getAbsolutePath()}, null, null);
                    message = "图片已保存至" + file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    message = "图片保存失败";
                }
                ToastUtils.showInCenter(activity, message);
            }
        }, "PicShowUtil").start();
    }

    private static File save(String url) throws IOException {
        byte[] data;
        // For a data URL, only the text after the first comma is decoded, skipping the media-type
        // prefix.
        if (url.startsWith("data:")) {
            data = Base64.decode(url.substring(url.indexOf(',') + 1));
        } else {
            // execute blocks until the response headers arrive.
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                data = body.bytes();
            } finally {
                // Closing the response releases its connection, even when the status check throws.
                response.close();
            }
        }
        String dir = FileUtils.getAppFloderString() + "images";
        FileUtils.isFolderExists(dir);
        // The file is named after the current time in milliseconds and always gets a .jpg suffix,
        // whatever the content is.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }
}
