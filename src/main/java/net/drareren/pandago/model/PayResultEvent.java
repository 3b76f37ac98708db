/*
 * Parses a payment result string into its three fields and rebuilds the same format in toString.
 */
package net.drareren.pandago.model;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, as PayTask.pay returns it:
 * resultStatus={..};memo={..};result={..}. resultStatus is "9000" when paid.
 */
public class PayResultEvent {
    private String resultStatus;
    private String memo;
    private String result;

    public PayResultEvent(String rawResult) {
        // Null or empty input leaves all three fields null, and toString then prints "null" inside
        // each pair of braces.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // The "resultStatus" check must come before "result", because a "resultStatus" part
            // also starts with "result". For "resultStatus={9000};memo={};result={ok}" the three
            // parts map to "9000", "" and "ok".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text between the first "key={" and the last "}" of the part. For "memo={}"
        // that is the empty string.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
