/*
 * Stand-in for the Alipay SDK's PayTask (README, "stubs"): billing is not rebuilt here. payV2 answers "not paid"
 * (resultStatus 6001, the user left the payment) unless a test's own call has set nextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The status the next payV2 answers; only a test sets it, and each payment resets it to unpaid. */
    public static volatile String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showPayLoading, unlike Alipay's payV2, which runs the payment and
     * blocks until it ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        nextResultStatus = "6001";
        return result;
    }
}
