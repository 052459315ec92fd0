/*
 * Shows one scenery page in a WebView, using the "sceneryId" intent extra appended to a fixed web
 * path. onCreate shows a loading layout, loads the page, enables JavaScript and starts
 * loadRunnable on a new thread. The Back key first walks the WebView's history, then falls back to
 * leaving the activity.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;

public class SceneryActivity extends BaseActivity implements OnClickListener {
	private Context hostContext;
	private WebView webView;
	LinearLayout loadingLayout;
	private String sceneryId;
	private String pageName = "SceneryActivity";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginleftLinner:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenery1);
		hostContext = this;
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		CommonUtil.enableAnalytics(this);
		// A missing extra gives null, which string concatenation turns into the text null at the
		// end of the path.
		sceneryId = getIntent().getStringExtra("sceneryId");
		loadingLayout = (LinearLayout) findViewById(R.id.detailload);
		loadingLayout.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://m.tripsite.example/place/" + sceneryId);
		// A plain WebViewClient keeps link navigation inside this WebView, which gives onKeyDown a
		// history to go back through.
		webView.setWebViewClient(new WebViewClient());
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.getSettings().setJavaScriptEnabled(true);
		// The loading layout was made visible above; loadRunnable runs on its own thread, and
		// SceneryHideHandler is constructed with this activity.
		new Thread(loadRunnable).start();
	}

	Runnable loadRunnable = new SplashDelayRunnable(this);
	Handler uiHandler = new SceneryHideHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up
		// to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pageName identifies this screen to the analytics calls in onPause and onResume.
		CommonUtil.setAnalyticsUser(pageName, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(pageName, this);
	}

}
