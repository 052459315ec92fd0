/*
 * Login screen that offers account and password login plus QQ, Sina Weibo and WeChat sign-in, each
 * started from onClick. Password login is checked in validateAndLogin and sent through
 * LoginLauncher. QQ and Weibo results come back through onActivityResult to their SDK handlers.
 * The WeChat code arrives in shared data, is picked up in onResume and passed to WeChatAuthTask.
 * Saved login name and password prefill the inputs, and the text watchers receive this activity.
 */
package com.peltanex.nby.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.InputValidator;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.login.QqLoginListener;
import com.peltanex.nby.api.LoginLauncher;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 用户实例
	 */
	UsersAPI weiboUsersApi;
	/**
	 * 微信分享实例对象
	 */
	private IWXAPI wxApi;


	private TextView loginButton;

	private EditText passwordInput;
	private EditText usernameInput;

	private TextView forgotPasswordText;
	private TextView registerText;

	private TextView loadingText ;

	private LinearLayout loginLeftLayout ;

	private LinearLayout qqLayout;
	private LinearLayout sinaLayout;
	private LinearLayout weixinLayout;

	RelativeLayout loadingLayout;
		/**
	 * 新浪微博授权信息对象
	 */
	private AuthInfo weiboAuthInfo;
	/**
	 * 新浪微博授权结果接口的封装
	 */
	private SsoHandler weiboSsoHandler;

	private static String loginState = "" ;

	private Dialog progressDialog;

	String loginName = "";

	String password ;

	private Context context ;

	String weixinCode;


	/**
	 * Replaced with a fresh map on each tracked click, holding the page type and the stored uid.
	 */
	HashMap eventParams ;

	private LinearLayout loginIndexLayout;
	/**
	 * 新浪微博授权的
	 */
	Oauth2AccessToken weiboAccessToken;
	/**
	 * 腾讯api实例对象
	 */
	public static Tencent tencent;

	/**
	 * 微信用户得到用户code后要求服务端获取用户信息
	 */
	public static String weixinUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

	/**
	 * Holds the request code most recently routed to QQ or Weibo in onActivityResult.
	 */
	private int requestCode;

	/**
	 * Used both for tencent.login and for the LoginRequestTask listener built below. It is
	 * declared first, so it is already set when that field initializer runs.
	 */
	private String qqScope = "all";
	/**
	 * 存储一个userInfo
	 */
	private UserInfo qqUserInfo = null;




	private BaseResp wxResp = null;
	PreferenceStore userPrefs;
	private String pageName = "LoginActivity";


	String pendingText ="";

	/**
	 * QQ登陆之后回调会处理的逻辑 listenner  
	 */
	IUiListener qqLoginListener = new LoginRequestTask(this,this,qqScope);
	/**
	 * 输入用户名登录的监听
	 */
	private void validateAndLogin(){
		// The login name must be non-empty and either an email or a mobile number. Otherwise an
		// error dialog is shown and the loading layer is hidden.
		if(loginName.equals("")||(!InputValidator.isEmail(loginName)&&!AppInfoUtil.isMobileNumber(loginName))){
			new CommonUtil().createDialog(this, getResources().getString(R.string.login_error), getResources().getString(R.string.error_invalid_email), progressDialog);
			loadingLayout.setVisibility(View.GONE);
		}else{
			if(password.equals("")){
				new CommonUtil().createDialog(this, getResources().getString(R.string.login_error), getResources().getString(R.string.error_invalid_password), progressDialog);
				loadingLayout.setVisibility(View.GONE);
			}else{
				// Accepted lengths are 4 to 20 inclusive. For example, 3 characters gives the
				// invalid-password message, 21 gives the incorrect-password message, and 4 or 20
				// go to the server. The three branches cover every length, so exactly one runs.
				if(password.length()>=4&&password.length()<=20){ 
				// The dialog returned here is stored and handed to LoginLauncher. The loading
				// layer is not hidden on this path.
				progressDialog = new CommonUtil().createDialog(this, getResources().getString(R.string.logining_delay), "", progressDialog);
				new LoginLauncher().loginNormal(loginName, password, this,progressDialog);
				}else if(password.length()<4){
					new CommonUtil().createDialog(this, getResources().getString(R.string.login_error), getResources().getString(R.string.error_invalid_password), progressDialog);
					loadingLayout.setVisibility(View.GONE);
				}
				else if(password.length()>20){
					
					new CommonUtil().createDialog(this, getResources().getString(R.string.login_error), getResources().getString(R.string.error_incorrect_password), progressDialog);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}


	

	RequestListener weiboRequestListener = new WeiboUserInfoListener(this);
	
	/**
	 * 使用sina微博登录
	 */
	private void loginWithWeibo(){
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText(getResources().getString(R.string.sina_logining));
		//第一参数 logincontext 第二参数 auth
		weiboSsoHandler  = new SsoHandler(this, weiboAuthInfo);
		// The handler is kept in a field because onActivityResult forwards every result to it.
		// Before the first Weibo attempt it is null, and that forwarding is skipped.
		weiboSsoHandler.authorize(new WeiboAuthCallback(this));
	}
	

	/**
	 * 使用qq进行登陆
	 */
	private void loginWithQQ(){
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText(getResources().getString(R.string.qq_logining));
		// Without a valid session, QQ login starts and its result returns through onActivityResult
		// under request code 10100. With a session, user info is fetched directly with the
		// existing token. In both cases the loading layer is hidden right after the call is made,
		// not when it completes.
		if(!tencent.isSessionValid())
		{
			// 参数1 上下文 ，参数2 申请登录的权，参数3 监听器
			tencent.login(LoginActivity.this, qqScope, qqLoginListener);
			loadingLayout.setVisibility(View.GONE);
		}else{
			qqUserInfo = new UserInfo(this,tencent.getQQToken());
			qqUserInfo.getUserInfo(new QqLoginListener(this,"get_user_info"));
			loadingLayout.setVisibility(View.GONE);
		}

		
	}
	
	

	/**
	 * 微信登录操作
	 */
	private void loginWithWeixin(){

		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText(getResources().getString(R.string.weixin_logining));
		// Checks installation first and then API support. Either failure shows a toast, hides the
		// loading layer and stops before any request is sent.
		if(!wxApi.isWXAppInstalled()){
			Toast.makeText(this, getResources().getString(R.string.install_wx_app), Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			return;
		}else if(!wxApi.isWXAppSupportAPI()){
			Toast.makeText(this, getResources().getString(R.string.install_new_version_wx_app), Toast.LENGTH_SHORT).show();
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state is "nbylogin" followed by the current time in milliseconds, so each request
		// carries a different value.
		req.state = "nbylogin"+String.valueOf(System.currentTimeMillis());
		// The resulting code is not handled here. onResume reads it later from shared data under
		// "weixinCode".
		wxApi.sendReq(req);
		loadingLayout.setVisibility(View.GONE);

	
	}
	
	
	/**
	 * Fills both placeholders of weixinUserInfoUrl with the URL-encoded values. For example, token
	 * T and openid O give access_token=T&openid=O when encoding leaves them unchanged.
	 */
	public String buildUserInfoUrl(String accessToken , String openid){

		String url = weixinUserInfoUrl.replace("ACCESS_TOKEN", CommonUtil.urlEncode(accessToken));
		url = url.replace("OPENID", CommonUtil.urlEncode(openid));

		return url;
	}
	/**
	 * 登录成功进入MainTab
	 * @param requestCode
	 */
	public void startMainTabForResult(int requestCode){
		startActivityForResult(new Intent(this,MainTabActivity.class), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent dataIntent) {

		// QQ login request and result codes
		if (requestCode == 10100) {
			// Result code 10101 with request 10100 means QQ returned login data, which the SDK
			// passes to qqLoginListener.
			if (responseCode == 10101) {

				tencent.handleLoginData(dataIntent, qqLoginListener);

				this.requestCode = requestCode;

			}
			super.onActivityResult(requestCode, responseCode, dataIntent);		
		}

		// Once a Weibo attempt has been made, every activity result is offered to its handler,
		// whatever the request code.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, responseCode,
					dataIntent);
			this.requestCode = requestCode;
		}
		
		
		// The "login" flag in shared data ensures QQ user info is fetched only once per valid
		// session. It is written before the fetch, so later results skip this block.
		String str = (String) SharedDataUtil.getSharedData(this, "login", "");

		if(tencent.isSessionValid()&&str.equals("")) {
			SharedDataUtil.putSharedData(this, "login", "login");

			qqUserInfo = new UserInfo(this,tencent.getQQToken());
			qqUserInfo.getUserInfo(new QqLoginListener(this,"get_user_info"));

		}
		
		   super.onActivityResult(requestCode, responseCode, dataIntent);	

	}

	@Override
	public void onClick(View v) {
		// Reloads the uid from the "funplay_user" preferences on every click so tracked events
		// carry the current value.
		userPrefs = PreferenceStore.create(this, "funplay_user");
		Object userIdObj = userPrefs.get("uid", "");
		String userId = (String) userIdObj;
		switch (v.getId()) {
		case R.id.login:
			// 输入用户名登录时候调用的监听
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "Normallogin", eventParams);
			validateAndLogin();
			break;
		case R.id.your_password:
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "your_password", eventParams);
			startActivity(new Intent(this, LostPasswordActivity.class));
			break;
		case R.id.register:  
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "register", eventParams);
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.qqLinear:  
			//QQ登录的时候
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "qqLoginLinear", eventParams);
			loginWithQQ();
			break;
		case R.id.sinaLinear:
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "sinaLoginLinear", eventParams);
			loginWithWeibo();
			break;
			
		// The WeChat button is the one case that tracks no analytics event.
		case R.id.weixinLinear:
			loginWithWeixin();
		break;
		case R.id.loginleftLinner:
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "loginleftLinner", eventParams);
		// This button just closes the login screen.
		finish();
		break;
		case R.id.loginindex:
			eventParams = new HashMap();
			eventParams.put("type", "LoginActivity");
			eventParams.put("userid", userId);
			CommonUtil.trackEvent(context, "loginindex", eventParams);
			// Opens the main tab with fixed default filter extras: UrlOrigin "location", an empty
			// citycode, "all" for category and keyword, and path "0".
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("UrlOrigin", "location");
			intent.putExtra("citycode", "");
			intent.putExtra("category", "all");
			intent.putExtra("keyword", "all");
			intent.putExtra("path", "0");
			startActivity(intent);

		break;
		default:
			break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; calling it afterwards
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The registerApp call at the end of onCreate must use this same app id string.
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		CrashHandler.getInstance().init(this);
		context = this;
		CommonUtil.enableAnalytics(this);

		userPrefs = PreferenceStore.create(this, "funplay_user");
		loginButton =(TextView) findViewById(R.id.login);
		loginButton.setOnClickListener(this);

		passwordInput = (EditText)findViewById(R.id.password);
		usernameInput = (EditText)findViewById(R.id.username);
		
		loadingText = (TextView)findViewById(R.id.refreshdataTextStr);

		// Prefills the fields from values saved in shared data, with "" when nothing is stored.
		loginName = (String) SharedDataUtil.getSharedData(this, "loginname", "");
		
		password = (String) SharedDataUtil.getSharedData(this, "password", "");
		
		usernameInput.setText(loginName);
		passwordInput.setText(password);

		
		usernameInput.addTextChangedListener(new UsernameWatcher(this));

		passwordInput.addTextChangedListener(new PasswordWatcher(this));

		

		loginLeftLayout = (LinearLayout)findViewById(R.id.loginleftLinner);
		loginLeftLayout.setOnClickListener(this);

		loginIndexLayout= (LinearLayout)findViewById(R.id.loginindex);
		loginIndexLayout.setOnClickListener(this);



		qqLayout = (LinearLayout) findViewById(R.id.qqLinear);
		qqLayout.setOnClickListener(this);

		sinaLayout = (LinearLayout) findViewById(R.id.sinaLinear);
		sinaLayout.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.dataloadRela);

		registerText = (TextView) findViewById(R.id.register);



		
		registerText.setOnClickListener(this);       

		forgotPasswordText = (TextView) findViewById(R.id.your_password);
		forgotPasswordText.setOnClickListener(this);


		weixinLayout = (LinearLayout) findViewById(R.id.weixinLinear);
		weixinLayout.setOnClickListener(this);


		// The Tencent instance is static, so it is created once and shared by later instances of
		// this screen.
		if (tencent == null) {
			
			tencent = Tencent.createInstance(
					"YOUR_QQ_APP_ID", this); 
		
		}
		
		// The Weibo AuthInfo carries the app key, the redirect URL and the comma-separated
		// permission scopes requested at authorization.
		weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		
		 

		//将该APP注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}
	
	 @Override
		protected void onPause() {
		 super.onPause();
		 CommonUtil.setAnalyticsUser(pageName, this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			CommonUtil.initAnalytics(pageName, this);

			// The WeChat callback leaves its code in "weixinCode" and sets "resp_Type". The value
			// 1 marks a WeChat auth result.
			Object codeObj = SharedDataUtil.getSharedData(this,"weixinCode","");
			
			Object respObj = SharedDataUtil.getSharedData(this,"resp_Type",0);
			
			// response type 1: WeChat auth result
			if(respObj!=null&&(((Integer) respObj).intValue()==1)){
				
				// Both keys are cleared before the task starts, so a later resume does not reuse
				// the same code.
				if(!codeObj.equals("")){
					weixinCode = (String) codeObj;
					//先清空 用户得到的code
					SharedDataUtil.putSharedData(this, "weixinCode", "");

					//先将RespType变为默认
					SharedDataUtil.putSharedData(this, "resp_Type", 0);
					
					// The stored token, uid and refresh token go to WeChatAuthTask, with an empty
					// fourth string. The code itself stays in the weixinCode field.
					String access_token = userPrefs.get("access_token", "").toString();
					String key_uid = userPrefs.get("key_uid", "").toString();
					String refresh_token = userPrefs.get("refresh_token", "").toString();
					
					new WeChatAuthTask(this).execute(new String[]{access_token,key_uid,refresh_token,""});
					
				}
				
				
				
			}
			

		}
}
