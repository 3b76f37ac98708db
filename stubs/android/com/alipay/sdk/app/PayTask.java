/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing), which is not served here.
 * Billing is not rebuilt: pay() always answers as a failed payment, in Alipay's
 * resultStatus={..};memo={..};result={..} form. Tests that need a paid order post the paid
 * result (a PayResultEvent) themselves.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
