/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing), which is not served here.
 * Billing is not rebuilt: pay() answers as a failed payment, in Alipay's
 * resultStatus={..};memo={..};result={..} form. Only test code may switch it to paid, through
 * the public static field paidForTests; nothing in the app sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests: pay() then answers paid (9000). */
    public static boolean paidForTests = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
