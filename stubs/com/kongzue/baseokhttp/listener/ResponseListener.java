// Stand-in for BaseOkHttp V3's ResponseListener (not served).
package com.kongzue.baseokhttp.listener;

/**
 * Gets the body of a successful call, or the error of a failed call or of a non-2xx answer.
 */
public interface ResponseListener {
    void onResponse(String response, Exception error);
}
