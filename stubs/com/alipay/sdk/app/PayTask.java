// Stand-in for the Alipay SDK PayTask (com.alipay.sdk.app): billing is not rebuilt, so payV2 answers unpaid
// (resultStatus 6001, user cancelled) unless a test has set another status with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Only for tests: the resultStatus the next payV2 calls answer ("9000" = paid). */
    public static void setResultForTest(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
