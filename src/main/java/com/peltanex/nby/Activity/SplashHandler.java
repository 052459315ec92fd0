/*
 * Handler on the splash screen that turns message code 1000 into SplashActivity.startMain and 1001
 * into startGuide; other codes are ignored.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler
{
    final SplashActivity activity;

    SplashHandler(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 1000 and 1001 select the next screen after the splash
            case 1000:
                activity.startMain();
                break;
            case 1001:
                activity.startGuide();
                break;

            default:
                break;
        }
        // The base handler runs after the switch for every code.
        super.handleMessage(msg);
    }
}
