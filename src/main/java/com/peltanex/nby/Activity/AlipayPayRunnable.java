/*
 * Runs the Alipay pay call for a prepared order string on a worker thread and posts the raw result
 * string to the activity's handler as message code 1, where AlipayHandler parses its status.
 */
package com.peltanex.nby.Activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    AlipayPayRunnable(AlipayActivity activity,String orderInfo)
    {
        this.activity=activity;
        this.orderInfo=orderInfo;
    }
    final AlipayActivity activity;
    final String orderInfo;

                @Override
                public void run() {
                // 构造PayTask 对象
                PayTask alipay =new PayTask(this.activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(this.orderInfo);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                this.activity.handler.sendMessage(msg);
            }
}
