package com.oblefen.zhongtui.user.utils.glide_image;

import com.tellera.lib.net.volley.Request;

import java.io.InputStream;
import java.util.Map;

/**
 * 用于创建Volley库的请求
 *
 */
public interface VolleyRequestFactory {
    /**
     * 创建Volley库的请求对象
     *
     * @param url      创建Request的请求地址
     * @param listener 请求结束的监听回调
     * @param priority Request的优先级
     * @param headers headers
     * @return 创建好的Request
     */
    Request<byte[]> create(String url, VolleyRequestFuture<InputStream> listener,
            Request.Priority priority, Map<String, String> headers);
}
