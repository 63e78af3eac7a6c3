// Stand-in for BaseOkHttp V3's HttpRequest (not served): real HTTP through OkHttp 3.
package com.kongzue.baseokhttp;

import android.app.Activity;
import android.content.Context;

import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET sends the parameters in the query string; POST sends them form-encoded, or as multipart when
 * a value is a File. The listener runs on the main thread when the context is an Activity,
 * otherwise on OkHttp's worker thread.
 */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void GET(Context context, String url, Parameter parameter, ResponseListener listener) {
        send(context, url, null, parameter, false, listener);
    }

    public static void GET(Context context, String url, Parameter headers, Parameter parameter, ResponseListener listener) {
        send(context, url, headers, parameter, false, listener);
    }

    public static void POST(Context context, String url, Parameter parameter, ResponseListener listener) {
        send(context, url, null, parameter, true, listener);
    }

    public static void POST(Context context, String url, Parameter headers, Parameter parameter, ResponseListener listener) {
        send(context, url, headers, parameter, true, listener);
    }

    /**
     * The url is used exactly as given. A relative path therefore fails with an
     * IllegalArgumentException, which is handed to the listener. BaseOkHttp itself first joins
     * such a path to its configured service URL.
     */
    private static void send(final Context context, String url, Parameter headers, Parameter parameter, boolean post,
                             final ResponseListener listener) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder();
            if (headers != null) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), text(entry.getValue()));
                }
            }
            if (post) {
                builder.url(url).post(body(parameter));
            } else {
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (parameter != null) {
                    for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), text(entry.getValue()));
                    }
                }
                builder.url(urlBuilder.build());
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            deliver(context, listener, null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(context, listener, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    deliver(context, listener, null, e);
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(context, listener, body, null);
                } else {
                    deliver(context, listener, null, new IOException("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
    }

    private static RequestBody body(Parameter parameter) {
        boolean hasFile = false;
        if (parameter != null) {
            for (Object value : parameter.values()) {
                hasFile |= value instanceof File;
            }
        }
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            if (parameter != null) {
                for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                    form.add(entry.getKey(), text(entry.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else {
                multipart.addFormDataPart(entry.getKey(), text(entry.getValue()));
            }
        }
        return multipart.build();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static void deliver(Context context, final ResponseListener listener, final String response, final Exception error) {
        if (listener == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response, error);
            }
        };
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(call);
        } else {
            call.run();
        }
    }
}
