/*
 * Keeps only the resultStatus entry from the SDK's result map and ignores every other key.
 */
package com.telvitia.signporgect.commonlib.bean;

import java.util.Map;

/**
 * The answer of the payment SDK's payV2: resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // When the map is null, or has no such key, resultStatus stays null and so never
            // equals "9000".
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
