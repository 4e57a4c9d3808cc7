// Stand-in for Alipay's PayTask (com.alipay.sdk). The Alipay app is not here, so no order is ever paid: pay() answers
// resultStatus 6001 (payment not completed) in the SDK's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};result={};memo={支付未完成}";
    }
}
