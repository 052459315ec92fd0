/*
 * Shows the user tab: a header for the logged-in or logged-out user and a set of menu rows, some
 * of which open other screens. Login state lives in the "funplay_user" preference store under
 * "uid". refreshLoginState reads it to choose which header views show, and runs from onStart,
 * after a logout and after any returned activity result. onStart looks up the views through the
 * host activity and makes this fragment their shared click handler. onClick tracks an event for
 * the row, then navigates or logs out according to the stored login type.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppUpdater;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.TokenStore;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

public class UserFragment extends Fragment implements OnClickListener {
	/**
	 * Also passed to the calls in onResume and onPause, so changing it changes both.
	 */
	private String tag = "UserFragment";
    private String param1;
    private String param2;
    private View rootView;
    /**
     * Each tracked branch of onClick replaces it with a new map before putting in type and userid.
     */
    private HashMap params;
    
    /**
     * Re-created from the "funplay_user" store at the start of each refresh and each click.
     */
    private PreferenceStore userPrefs;
    
	private UserFragmentCallback callback;
	private AuthInfo authInfo;
	CircleImageView userPhoto;
	TextView nicknameView;
	Button loginButton;
	private TextView unloginHello;

	private RelativeLayout versionsRela;
	private RelativeLayout phoneRela;
	private RelativeLayout settingRela;
	private RelativeLayout commentRela;
	private RelativeLayout myExperienceRela;
	private RelativeLayout favRela;
	private RelativeLayout ideaRela;
	private RelativeLayout helpRela;
	private RelativeLayout aboveRela;
	private LinearLayout leftLinner;
	RelativeLayout logoutRela;
	private RelativeLayout eventOrderRela ; 
	
	/**
	 * Static, so every instance of this fragment shares one QQ SDK instance.
	 */
	public static Tencent tencent;
	/**
	 * Set from getActivity in onStart and null until the first start.
	 */
	Context context;
	private Activity activity;
	/**
	 * Receives the Sina logout reply and switches this fragment's views once the server confirms.
	 */
	private LogoutRequestListener loginListener = new LogoutRequestListener(this);

	private String filter = "all";
	
    /**
     * Chooses the header by the stored uid and must run after onStart has looked up the view
     * fields it touches. When logged in it shows the nickname, photo and logout row and hides the
     * login button and greeting; when logged out it does the reverse and blanks the nickname.
     */
    public void refreshLoginState(){
    	userPrefs = PreferenceStore.create(getActivity(), "funplay_user");
		if(!TextUtils.isEmpty((String) userPrefs.get("uid",""))) {
			loginButton.setVisibility(View.GONE);
			unloginHello.setVisibility(View.GONE);
			nicknameView.setVisibility(View.VISIBLE);
			userPhoto.setVisibility(View.VISIBLE);
			logoutRela.setVisibility(View.VISIBLE);
			userPhoto.setOnClickListener(this);
			nicknameView.setText(userPrefs.get("u_name", "").toString());
			// The avatar is fetched only for a non-empty URL that is not the text "null". The
			// default head image is set first and stays until the loader's callback replaces it.
			if(!TextUtils.isEmpty(userPrefs.get("U_HeadUrl","").toString())&&!userPrefs.get("U_HeadUrl","").equals("null")) {
				ImageLoader il = new ImageLoader();
				userPhoto.setImageResource(R.drawable.head);
				il.loadImage(userPrefs.get("U_HeadUrl","").toString(), userPhoto, new UserHeadImageCallback(this));
			}
		} else {
			logoutRela.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			unloginHello.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.GONE);
			userPhoto.setVisibility(View.GONE);
			nicknameView.setText("");
		}
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result, whatever its request or result code, re-reads the login state.
		refreshLoginState();
	}

	@Override
	public void onClick(View v) {
		userPrefs = PreferenceStore.create(context, "funplay_user");
		// The uid is read once per tap and sent with each tracked event as userid.
		String userid = (String) userPrefs.get("uid","");
	     switch(v.getId()){
            case R.id.reglogin:
            	params = new HashMap();
        		params.put("type", tag);
        		params.put("userid", userid);
        		CommonUtil.trackEvent(context,"reglogin",params);
        		Intent intent = new Intent(context,LoginActivity.class);
        		startActivity(intent);
                break;
            case R.id.EventOrder_rel:
            	params = new HashMap();
        		params.put("type", tag);
        		params.put("userid", userid);
        		CommonUtil.trackEvent(context,"eventOrderList",params);
        		// Event orders and my experiences both need a login: an empty uid opens the login
        		// screen instead of the list.
        		if(userPrefs.get("uid","")==null||userPrefs.get("uid","").equals("")){
        			startActivity(new Intent(context,LoginActivity.class));
        		} else {
        			startActivity(new Intent(context,eventOrderListActivity.class));
        		}
                break;
            case R.id.myexperience:
            	params = new HashMap();
        		params.put("type", tag);
        		params.put("userid", userid);
        		CommonUtil.trackEvent(context,"myexperience",params);
        		if(userPrefs.get("uid","")==null||userPrefs.get("uid","").equals("")){
        			startActivity(new Intent(context,LoginActivity.class));
        		} else {
        			startActivity(new Intent(context,MyExperienceListActivity.class));
        		}
                break;
            case R.id.versionsRela:
            	params = new HashMap();
        		params.put("type", tag);
        		params.put("userid", userid);
        		CommonUtil.trackEvent(context,"versionsRela",params);
        		new AppUpdater(context,"inner").checkUpdate();
                break;
            case R.id.aboveRela:
            	params = new HashMap();
        		params.put("type", tag);
        		params.put("userid", userid);
        		CommonUtil.trackEvent(context,"aboveRela",params);
            	startActivity(new Intent(context,AboutUsActivity.class));
                break;
            case R.id.phoneRela:
            	// ACTION_DIAL only opens the dialer with the resource number filled in; it does
            	// not place the call.
            	Intent tel = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+getResources().getString(R.string.onlymyphone)));
    			startActivity(tel);
                break;
            case R.id.logout:
            	// Logout depends on the stored login type; a type that matches none of the four
            	// cases changes nothing.
            	switch((String)userPrefs.get("u_type", "")) {
	            	case "QQ":
	            		params = new HashMap();
	            		params.put("type", tag);
	            		params.put("userid", userid);
	            		CommonUtil.trackEvent(context,"QQlogout",params);
	            		// QQ logout ends the SDK session, wipes every user pref and the shared
	            		// "login" value, then redraws the header.
	            		tencent.logout(context);
	            		userPrefs.clear();
	            		SharedDataUtil.putSharedData(context, "login", "");
	            		refreshLoginState();
	            		break;
	            	case "Sina":  
	            		params = new HashMap();
	            		params.put("type", tag);
	            		params.put("userid", userid);
	            		CommonUtil.trackEvent(context,"Sinalogout",params);
	                	// The token is read before the prefs are cleared. The header is not
	                	// redrawn here; it switches only when LogoutRequestListener sees a "true"
	                	// result.
	                	LogoutAPI mLogoutAPI = new LogoutAPI(context, "YOUR_WEIBO_APP_KEY", TokenStore.read(context));
	            		mLogoutAPI.logout(loginListener);
	            		userPrefs.clear();
	            		break;
	            	case "WeiXin":
	            		params = new HashMap();
	            		params.put("type", tag);
	            		params.put("userid", userid);
	            		CommonUtil.trackEvent(context,"WeiXinlogout",params);
	            		// WeiXin logout blanks only uid and keeps the other user prefs, which is
	            		// enough for refreshLoginState to show the logged-out header.
	            		userPrefs.put("uid","");
	            		SharedDataUtil.putSharedData(context, "login", "");
	            		refreshLoginState();
	            		break;
	            	case "normal":
	            		params = new HashMap();
	            		params.put("type", tag);
	            		params.put("userid", userid);
	            		CommonUtil.trackEvent(context,"normallogout",params);
	            		// Normal logout wipes the prefs and redraws, but leaves the shared "login"
	            		// value untouched.
	            		userPrefs.clear();
	            		refreshLoginState();
	            		break;
            	}
               break;   
	     }	
	 }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.param1 = getArguments().getString("param1");
			this.param2 = getArguments().getString("param2");
		}
		// init runs with the host activity each time this fragment is created.
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations. Detaching it from its old parent
		// first avoids the error Android raises when a view that already has a parent is added
		// again.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same tag as onResume.
		com.umeng.a.b_2.b(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.b_2.a(tag);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Views are found through the host activity rather than rootView, so this relies on the
		// layout being attached by onStart. Each start looks them up again, redraws the header and
		// registers this fragment as their click handler again.
		context = getActivity();
		activity = getActivity();
        String uid = (String)SharedDataUtil.getSharedData(context, "uid", "");

				this.nicknameView = ((TextView) this.activity.findViewById(R.id.nickename));
				this.userPhoto = ((CircleImageView) this.activity.findViewById(R.id.userphoto));
				this.loginButton = ((Button) this.activity.findViewById(R.id.reglogin));
				this.unloginHello = (TextView)this.activity.findViewById(R.id.unlogin_hello);
				this.phoneRela = ((RelativeLayout) this.activity.findViewById(R.id.phoneRela));
				this.versionsRela = ((RelativeLayout) this.activity.findViewById(R.id.versionsRela));
				this.settingRela = ((RelativeLayout) this.activity.findViewById(R.id.settingRela));
				this.commentRela = ((RelativeLayout) this.activity.findViewById(R.id.commentRela));
				this.favRela = ((RelativeLayout) this.activity.findViewById(R.id.favRela));
				this.myExperienceRela = ((RelativeLayout) this.activity.findViewById(R.id.myexperience));
				this.ideaRela = ((RelativeLayout) this.activity.findViewById(R.id.ideaRela));
				this.helpRela = ((RelativeLayout) this.activity.findViewById(R.id.helpRela));
				this.aboveRela = ((RelativeLayout) this.activity.findViewById(R.id.aboveRela));
				this.leftLinner  = (LinearLayout)this.activity.findViewById(R.id.leftLinner);
				leftLinner.setVisibility(View.GONE);
				this.logoutRela = (RelativeLayout)this.activity.findViewById(R.id.logout);
				this.eventOrderRela = (RelativeLayout) this.activity.findViewById(R.id.EventOrder_rel);
		// Must come after the lookups above, since it reads these fields.
		refreshLoginState();
        
		//添加点击事件
		logoutRela.setOnClickListener(this);
		phoneRela.setOnClickListener(this);
		versionsRela.setOnClickListener(this);
		settingRela.setOnClickListener(this);
		commentRela.setOnClickListener(this);
		favRela.setOnClickListener(this);
		ideaRela.setOnClickListener(this);
		helpRela.setOnClickListener(this);
		aboveRela.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		myExperienceRela.setOnClickListener(this);
		eventOrderRela.setOnClickListener(this);
		this.authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Only the first start across all instances creates the QQ instance.
		if (tencent == null) 
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		
	}
}
