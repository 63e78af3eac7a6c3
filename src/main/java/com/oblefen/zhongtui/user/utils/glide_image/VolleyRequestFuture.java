package com.oblefen.zhongtui.user.utils.glide_image;

import java.util.concurrent.FutureTask;

/**
 * The pending result of a network request: the request completes it with onResponse or
 * onErrorResponse, a reader waits in get (an error comes out as ExecutionException).
 */
public class VolleyRequestFuture<T> extends FutureTask<T> {

    public VolleyRequestFuture() {
        super(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
    }

    public void onResponse(T response) {
        set(response);
    }

    public void onErrorResponse(Exception error) {
        setException(error);
    }
}
