// Stand-in for the GeTui one-tap login SDK's GYResponse (not served): the answer of an SDK call.
package com.g.gysdk;

public class GYResponse {

    private final int code;
    private final String gyuid;
    private final String msg;

    public GYResponse(int code, String gyuid, String msg) {
        this.code = code;
        this.gyuid = gyuid;
        this.msg = msg;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GYResponse{code=" + code + ", gyuid=" + gyuid + ", msg=" + msg + "}";
    }
}
