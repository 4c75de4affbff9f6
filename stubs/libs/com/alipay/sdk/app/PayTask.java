// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry here serves. Billing stand-in: it
// holds no key and talks to no one; payV2 always answers unpaid (resultStatus 6001, "用户中途取消"), unless a test
// has set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** For tests only: the answer every later payV2 gives (null restores the unpaid answer). */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }
}
