/*
 * Turns results from the Alipay worker runnables into UI actions on the handler's thread. Code 1
 * carries the raw pay result string from AlipayPayRunnable, which AlipayResult parses into a
 * status. Code 2 carries the account-check boolean from AlipayAccountCheckRunnable. Success and
 * pending statuses both open AlipaySucceedActivity with the order id and close the pay screen;
 * every other status only shows a toast.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltanex.nby.Util.alipay.AlipayResult;

class AlipayHandler extends Handler
{
    AlipayHandler(AlipayActivity activity)
    {
        this.activity=activity;
    }
    final AlipayActivity activity;

    @SuppressWarnings("unused")
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 支付结果
            case 1:
                {
                AlipayResult alipayResult =new AlipayResult((String) msg.obj);
                //同步获取结果
                alipayResult.parseResult();
                String resultInfo = alipayResult.getResultStatus();

                // 判断resultInfo是否是"9000"，则代表支付成功
                if (TextUtils.equals(resultInfo, "9000"))
                {
                    Intent result=new Intent(this.activity,AlipaySucceedActivity.class);
                    result.putExtra("orderid", this.activity.orderId);
                    result.putExtra("type","支付");
                    // Result code 3 is set before finishing so the screen that started payment
                    // gets the order id, while the success screen is started separately with the
                    // same intent.
                    this.activity.setResult(3, result);
                    this.activity.startActivity(result);
                    this.activity.finish();						
                }
				else {
                    // The pending status follows the same path as success after its toast, so the
                    // order is shown on the success screen.
                    if (TextUtils.equals(resultInfo, "8000"))
                    {
                        Toast.makeText(this.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();	
						Intent result=new Intent(this.activity,AlipaySucceedActivity.class);
						result.putExtra("orderid", this.activity.orderId);
						result.putExtra("type","支付");
						this.activity.setResult(3, result);
						this.activity.startActivity(result);
                        this.activity.finish();
						
                    }
					else if(TextUtils.equals(resultInfo, "4000")){
						Toast.makeText(this.activity, "订单支付失败", Toast.LENGTH_SHORT).show();	
					}
					else if(TextUtils.equals(resultInfo, "6001")){
						Toast.makeText(this.activity, "用户中途取消", Toast.LENGTH_SHORT).show();	
                    } else {
                        // 其他值均视为支付失败
                        Toast.makeText(this.activity, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // 账户检查结果
            case 2:
                {			
                // msg.obj is the Boolean posted by AlipayAccountCheckRunnable, shown as true or
                // false.
                Toast.makeText(this.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();	
                break;
            }
            default:
                break;
        }
    }
}
