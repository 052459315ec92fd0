/*
 * Asks the Alipay SDK on a worker thread whether an Alipay account exists, and posts the boolean
 * to the activity's handler as message code 2.
 */
package com.peltanex.nby.Activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckRunnable implements Runnable{
	AlipayAccountCheckRunnable(AlipayActivity activity)
	{
		this.activity=activity;
	}

	final AlipayActivity activity;
	
			@Override
			public void run() {
                //构造PayTask 对象
                PayTask payTask =new PayTask(this.activity);
                //调用查询接口，获取查询结果
                boolean isExist= payTask.checkAccountIfExist();
                        
                // Code 2 selects the account-check branch in AlipayHandler, which shows the value
                // in a toast.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = isExist;
                this.activity.handler.sendMessage(msg);	

            }
}
