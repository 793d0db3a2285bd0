/*
 * Copies the three entries of a payment result map into fields at construction.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.util.Map;

/**
 * The result map that the Alipay SDK's payV2 returns: resultStatus ("9000" = paid), result, memo.
 */
public class OnlinePayResultBean {

    private String resultStatus;
    private String result;
    private String memo;

    public OnlinePayResultBean(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and any missing key leaves its own field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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
