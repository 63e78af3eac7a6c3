// Stand-in for the GeTui one-tap login SDK's GyPreloginResult (not served): the operator's privacy terms of a pre-login.
package com.g.gysdk;

public class GyPreloginResult {

    private final String privacyName;
    private final String privacyUrl;

    public GyPreloginResult(String privacyName, String privacyUrl) {
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
