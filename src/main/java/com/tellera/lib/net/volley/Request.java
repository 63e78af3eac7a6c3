package com.tellera.lib.net.volley;

/**
 * A network request for a url, run in the order of its priority.
 */
public abstract class Request<T> {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final String mUrl;
    private final Priority mPriority;

    protected Request(String url, Priority priority) {
        mUrl = url;
        mPriority = priority == null ? Priority.NORMAL : priority;
    }

    public String getUrl() {
        return mUrl;
    }

    public Priority getPriority() {
        return mPriority;
    }
}
