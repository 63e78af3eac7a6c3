/*
 * Keeps per-URL response text as files under the app folder and writes per-user log text to
 * external storage. The three URL methods find their file through getFileName, so one URL always
 * maps to the same MD5-named file; saveLogInfo writes under the path from getFileName2.
 */
package com.oblefen.zhongtui.user.utils.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.utils.FileUtils;
import com.oblefen.zhongtui.user.utils.Md5Maker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheUtils {
    private static String getFileName(String url) {
        // Equal URLs share one file, because the name is only the MD5 of the URL placed under the
        // app folder.
        return FileUtils.getAppFloderString() + File.separator + Md5Maker.md5(url);
    }


    private static String getFileName2() {
        String content_path = FileUtils.getAppFloderString();
        // Without an SD card the plain app folder is used; with one, "log" is appended and the
        // result of isFolderExists is ignored.
        if (FileUtils.isSDCardExists()) {
            content_path = FileUtils.getAppFloderString() + "log";
            FileUtils.isFolderExists(content_path);
        }
        return content_path;
    }


    /**
     * const url back Cache
     *
     * @param url
     * @return
     */
    public static CacheEntity getUrlCache(String url) {
        if (url == null) {
            return null;
        }

        File cacheFile = new File(getFileName(url));
        // Only an existing regular file is a hit; anything else, or any read or cast failure
        // below, gives null.
        if(cacheFile.exists()
                && cacheFile.isFile()) {
            try {
                long lastModified = cacheFile.lastModified();
                String cacheContent = (String) FileUtils.readFile(cacheFile.getAbsolutePath());
                return new CacheEntity(lastModified, cacheContent);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * const save the url Cache
     *
     * @param url
     */

    public static void saveUrlCache(String url, String result) {

        // Null input and whitespace-only results are not written, so saveUrlCache never replaces a
        // stored entry with a blank one.
        if (null == url || null == result || result.trim().length() == 0) return;

        try {
            FileUtils.writeFile(result, getFileName(url));
        } catch (RuntimeException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * const clear the url Cache
     *
     * @param url
     */


    public static void clearUrlCache(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Overwrites with an empty string instead of deleting, so getUrlCache still finds the
            // file afterwards.
            FileUtils.writeFile("", getFileName(url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // 把错误信息写入到SDcard的方法
    public static void saveLogInfo(String sb, String userId) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = getFileName2();

            // One file per user, named userId + "test.txt"; FileOutputStream truncates it, so each
            // call replaces the last log.
            File file = new File(path, userId + "test.txt");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(sb.getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
