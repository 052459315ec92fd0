// Stand-in for Alipay's PayTask: Alipay is not installed here, so every payment ends unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";
    // Only tests set this, to make a payment succeed; the app never writes it.
    public static String resultForTests = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return resultForTests;
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
