/*
 * Parses the Map from an Alipay auth call. resultStatus is copied as it is. The "result" text is
 * split on '&' into key=value pairs, and only result_code and auth_code are kept. A null map
 * leaves every field null, and an empty result sets only resultStatus.
 */
package com.oblevan.rxbase.utlis;

import android.text.TextUtils;

import java.util.Map;

/** Alipay auth result: resultStatus, and result_code / auth_code out of the "k=v&k=v" result string */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        for (String pair : result.split("&")) {
            // The pair is split at its first '=' only, so a value may itself contain '='. A pair
            // with no '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // One pair of surrounding quotes is stripped, so "\"9000\"" becomes "9000". A single
            // quote character on its own is left as it is.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // If a key repeats, the later pair overwrites the earlier one.
            if (key.equals("result_code")) resultCode = value;
            else if (key.equals("auth_code")) authCode = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
