package com.oblefen.zhongtui.user.utils.cache;

/**
 * A cached response: when it was written (ms since the epoch) and its text.
 */
public class CacheEntity {

    private final long time;
    private final String content;

    public CacheEntity(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
