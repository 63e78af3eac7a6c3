// Stand-in for BaseOkHttp V3's Parameter (not served): request fields or headers by name.
package com.kongzue.baseokhttp.util;

import java.util.Map;
import java.util.TreeMap;

public class Parameter extends TreeMap<String, Object> {

    public Parameter add(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * "k1=v1&k2=v2", unencoded, for logs.
     */
    public String toParameterString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
