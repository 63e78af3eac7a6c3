/*
 * Helpers for a WebView page. dealJavascriptLeak strips the built-in bridges. openCamera and
 * recordVideo start the system picker or camera. onActivityResultAboveL turns the returned result
 * into the Uri array a page's file-chooser callback expects. getPath maps a content or document
 * Uri back to a file path through queryData. The Uri returned by openCamera has to be kept by the
 * caller and passed back to onActivityResultAboveL, because the camera writes there and may return
 * no data.
 */
package com.oblefen.zhongtui.user.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * WebView helpers: hardening and file upload (camera, video, picking).
 */
public class WebViewUtil {

    /**
     * Removes the JavaScript bridges old system WebViews add on their own (a script could reach
     * Java through them).
     */
    public static void dealJavascriptLeak(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Offers the camera and picking an existing picture. The camera writes to a new MediaStore
     * entry, whose address is returned for onActivityResultAboveL.
     */
    public static Uri openCamera(Activity activity, int requestCode) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The MediaStore entry is created before the capture starts so the camera has an output
        // Uri to write into.
        Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, "选择图片");
        // The camera is added as an extra choice next to the picker, so the user sees both in one
        // chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{capture});
        activity.startActivityForResult(chooser, requestCode);
        return imageUri;
    }

    public static void recordVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality of 1 asks for high quality, and the duration limit is 30 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the picked files to the page: the returned addresses, else the camera's imageUri;
     * null when the user cancelled.
     */
    public static void onActivityResultAboveL(Uri imageUri, ValueCallback<Uri[]> callback, int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        Uri[] results = null;
        // Results are tried in order: several picked items in ClipData, then a single data Uri,
        // then the camera's output Uri. Any other result code leaves results null.
        if (resultCode == Activity.RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                results = new Uri[clip.getItemCount()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = clip.getItemAt(i).getUri();
                }
            } else if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (imageUri != null) {
                results = new Uri[]{imageUri};
            }
        }
        // It is called even with null, so the page's pending file request is always finished.
        callback.onReceiveValue(results);
    }

    /**
     * The file path behind a file, MediaStore, media-document or storage-document address; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:rest", for example "primary:DCIM/a.jpg" or
            // "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // For "primary:DCIM/a.jpg" the result is the external storage root plus
                // "/DCIM/a.jpg"; other volumes give null.
                return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Any type other than video or audio, "image" included, is looked up in the images
                // table, so "image:42" queries images with _id=42.
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, content, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly for its data column.
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the data column is asked for, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Query failures, such as a provider without that column, are printed, and the method
            // returns null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including when the value is returned from
                // inside the try.
                cursor.close();
            }
        }
        return null;
    }
}
