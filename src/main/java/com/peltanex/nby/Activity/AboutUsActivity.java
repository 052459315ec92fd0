/*
 * Shows an about screen with the app version and three tappable rows: one closes the screen after
 * logging an analytics event, and two open a follow dialog for a social account. onCreate
 * registers this activity as the click listener for all three rows, and onClick dispatches on the
 * clicked view's id. Analytics are enabled in onCreate and reported around each pause and resume
 * under the class tag.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.HashMap;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    HashMap<String, String> params;
    private LinearLayout weiboLayout;
    private LinearLayout weixinLayout;
    private TextView versionText = null;
    private String logTag = "AboutUsActivity";
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
        // or the framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_about_us);
        CrashHandler.getInstance().init(this);
        this.context = this;
        CommonUtil.enableAnalytics(this);
        this.backLayout = (LinearLayout) findViewById(R.id.about_us_left_Linear);
        this.backLayout.setOnClickListener(this);
        this.weixinLayout = (LinearLayout) findViewById(R.id.MYSMZT);
        this.weixinLayout.setOnClickListener(this);
        this.weiboLayout = (LinearLayout) findViewById(R.id.AttentionWeibo);
        this.weiboLayout.setOnClickListener(this);
        this.versionText = (TextView) findViewById(R.id.appversion);
        // The version name is appended to a StringBuilder, so a null name would show as the text
        // null instead of failing.
        this.versionText.setText(new StringBuilder().append(AppInfoUtil.getVersionName(this.context)).toString());
    }

    @Override
    public void onClick(View arg0) {
        // The user id is read on every click, even for the dialog rows that don't use it, and a
        // missing uid falls back to the empty default.
        String userid = (String) PreferenceStore.create(this.context, "funplay_user").get("uid", "");
        switch (arg0.getId()) {
            case R.id.about_us_left_Linear:
                // A fresh map is built on each back tap, so the event carries only this screen's
                // type and the current user id.
                this.params = new HashMap<>();
                this.params.put("type", "AboutUsActivity");
                this.params.put("userid", userid);
                CommonUtil.trackEvent(this.context, "about_us_back", this.params);
                finish();
                break;
            case R.id.MYSMZT:
                // The last argument tags which service the dialog is for; the weibo row below
                // passes its own tag and string resource.
                NetworkUtil.showFollowDialog(this, "打开微信关注“示例出行”", getString(R.string.weixinattr), "weinxin");
                break;
            case R.id.AttentionWeibo:
                NetworkUtil.showFollowDialog(this, "打开微博关注“示例出行”", getString(R.string.weiboattr), "weibo");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.setAnalyticsUser(this.logTag, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(this.logTag, this);
    }
}
