/*
 * Copies resultStatus, result and memo out of the Alipay result map. A null map leaves all three
 * null, and a missing key leaves only that field null.
 */
package com.oblefen.zhongtui.user.common.pay;

import java.util.Map;

/**
 * Alipay's result map: resultStatus (9000 paid, 8000 being confirmed, other failed), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // OrderEnsurePayActivity reads only resultStatus; result and memo are kept but not
            // read there.
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
