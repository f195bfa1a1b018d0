package com.alipay.sdk.app;

import android.app.Activity;

/** Billing stand-in for the Alipay SDK written for this project: every payment ends unpaid. */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};result={};memo={支付未完成}";
    }
}
