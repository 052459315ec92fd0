/*
 * Receives WeChat payment results. onCreate prepares the user id, signing token and timestamp that
 * QueryOrderTask sends to the server, then hands the launch intent to the SDK. A successful
 * payment is confirmed with the server in the background, while a cancellation or failure shows a
 * toast and closes the activity.
 */
package com.peltanex.nby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.TokenUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler  {

	private IWXAPI api;
    /**
     * Package-private so QueryOrderTask can read them when it builds its signed request.
     */
    String signKey,unixTime,userId;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore store = PreferenceStore.create(this, "funplay_user");

        userId = (String) store.get("uid", "");
        // The token and the timestamp are built from one Date, so both describe the same moment.
        Date date = new Date();
        signKey = TokenUtil.buildToken(this, date);
        unixTime = TokenUtil.currentTimestamp(date);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// 类型5为微信支付结果
		if (resp.getType() == 5) {
			// An error code other than 0, -2 or -1 shows no toast and does not finish the
			// activity.
			if (resp.errCode == 0) {
                PayResp payResp = (PayResp)resp;
                String prepay_id = payResp.prepayId;
                QueryOrderTask queryOrderTask = new QueryOrderTask(this);
                // The activity stays open until QueryOrderTask.handleResult starts the next screen
                // and finishes it.
                queryOrderTask.execute(new String[]{prepay_id});
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
				finish();
			} else if (resp.errCode == -1) {
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
        }
	}


}
