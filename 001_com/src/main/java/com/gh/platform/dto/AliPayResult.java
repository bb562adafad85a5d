/*
 * Reads a result map from an Alipay payment into three string fields: status, result and memo.
 */
package com.gh.platform.dto;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {
    private String memo;
    private String result;
    private String resultStatus;

    /**
     * A null map leaves all three fields null. Keys other than these three are ignored.
     */
    public AliPayResult(Map<String, String> map) {
        if (map == null)
            return;
        // Each key is matched with TextUtils.equals. For example, {resultStatus:"x", foo:"y"} sets
        // resultStatus to "x" and leaves result and memo null.
        for (String key : map.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = map.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = map.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = map.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "AliPayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
