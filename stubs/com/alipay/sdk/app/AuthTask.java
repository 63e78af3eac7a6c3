// Stand-in for the Alipay SDK's AuthTask (not served; billing): answers unpaid, as a cancelled payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> testResult;

    public AuthTask(Activity activity) {
    }

    /**
     * For tests only (the app never calls it): the result the next authV2 calls return; null goes
     * back to the cancelled answer.
     */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Returns at once with the result map of a payment the user cancelled (resultStatus "6001").
     */
    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "user cancelled");
        return result;
    }
}
