/*
 * Drives a phone-number registration screen. The user enters a phone number, requests a
 * verification code, sets and confirms a password, then submits. Each server call starts a
 * RegisterTask with a List<String> whose index 0 is the phone number and index 1 a mode string,
 * "phone", "getcode" or "reg"; "reg" adds the code at index 2 and the password at index 3.
 * initViews runs from onCreate and prefills the fields from SharedDataUtil; when the saved number
 * is valid and the network is up, it starts a "phone" task at once. setGetCodeState moves the
 * get-code button between states, and updateRegisterButton makes the register text clickable only
 * while all four fields are non-empty.
 */
package com.peltanex.nby.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.InputValidator;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PlaceholderUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleText;
	private LinearLayout loginIndexLayout;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText verifyCodeInput;
	private EditText phoneInput;
	private TextView registerHintText;
	private TextView registerText;
	/**
	 * Set by validateAndRegister when a "reg" request starts; its current value is passed into
	 * CommonUtil.createDialog and the result replaces it.
	 */
	Dialog progressDialog;
	Button getCodeButton;
	private Context hostContext;
	private String pageName = "RegisterActivity";
	/**
	 * Rebuilt on each click in onClick, holding the activity type and user id sent with the
	 * tracked event.
	 */
	HashMap eventParams;
	PreferenceStore userPrefs;
	String tempPhoneNumber;
	String tempVerifyCode;
	String unusedValue;
	String unusedText;
	/**
	 * State codes for setGetCodeState; any other value takes its default branch.
	 */
	private static final int ACTIVE = 1; // 验证码生效中
	private static final int INACTIVE = 2; // 验证码无效
	private static final int IDLE = 0; // 等待发送验证码
	Context activityContext;
	/**
	 * Result of the field checks in validateAndRegister. The phone step resets it to false on
	 * every call, and only a true value lets the "reg" request go out.
	 */
	boolean canSubmit = false;
	/**
	 * The three watchers are built with this activity when the activity object is constructed, and
	 * initViews attaches them.
	 */
	private TextWatcher passwordWatcher = new PasswordTextWatcher2(this);
	private TextWatcher confirmPasswordWatcher = new ConfirmPasswordTextWatcher(
			this);
	private TextWatcher verifyCodeWatcher = new VerifyCodeTextWatcher2(this);

	/**
	 * ACTIVE removes the listener, makes the button unclickable in the disabled colors and starts
	 * countdownRunnable. INACTIVE restores the getCode_hint label and re-enables the button, while
	 * IDLE re-enables it without touching the label. Any other code disables the button like
	 * ACTIVE but starts no countdown.
	 */
	final void setGetCodeState(int nCode) {
		switch (nCode) {
		case ACTIVE:
			getCodeButton.setOnClickListener(null);
			getCodeButton.setClickable(false);
			getCodeButton.setBackgroundColor(getResources().getColor(
					R.color.eeeeee));
			getCodeButton.setTextColor(getResources().getColor(R.color.d8d8d8));
			// Each ACTIVE call starts a new thread. Removing the listener above keeps further taps
			// from starting more until INACTIVE or IDLE re-attaches it.
			new Thread(countdownRunnable).start();
			break;
		case INACTIVE:
			getCodeButton.setText(getResources().getString(
					R.string.getCode_hint));
			getCodeButton
					.setBackgroundColor(getResources().getColor(
							R.color.ffe1d552));
			getCodeButton
					.setTextColor(getResources().getColor(R.color.blank));
			getCodeButton.setClickable(true);
			getCodeButton.setOnClickListener(this);
			break;
		case IDLE:
			getCodeButton.setClickable(true);
			getCodeButton.setOnClickListener(this);
			getCodeButton
					.setBackgroundColor(getResources().getColor(R.color.ffe1d552));
			getCodeButton.setTextColor(getResources().getColor(R.color.blank));
			break;
		default:
			getCodeButton.setOnClickListener(null);
			getCodeButton.setClickable(false);
			getCodeButton.setBackgroundColor(getResources().getColor(
					R.color.eeeeee));
			getCodeButton.setTextColor(getResources().getColor(R.color.d8d8d8));
			break;
		}
	}

	/**
	 * Binds views, sets the title and hides loginIndexLayout. Both buttons start in the disabled
	 * colors before any input is checked.
	 */
	private void initViews() {
		activityContext = this;
		titleText = (TextView) findViewById(R.id.logintitlename);
		registerHintText = (TextView) findViewById(R.id.registerhint);
		registerText = (TextView) findViewById(R.id.register);
		titleText.setText(getResources().getString(R.string.register2));
		backLayout = (LinearLayout) findViewById(R.id.loginleftLinner);
		backLayout.setOnClickListener(this);
		registerHintText.setOnClickListener(this);
		loginIndexLayout = (LinearLayout) findViewById(R.id.loginindex);
		loginIndexLayout.setVisibility(View.GONE);
		// Saved login name, or an empty string when none is stored; it becomes the phone field's
		// initial text.
		String strPhone = SharedDataUtil.getSharedData(this, "loginname",
				new String()).toString();
		getCodeButton = (Button) findViewById(R.id.getCode);
		getCodeButton.setBackgroundColor(getResources().getColor(
				R.color.eeeeee));
		getCodeButton.setTextColor(getResources().getColor(R.color.d8d8d8));
		registerText.setBackgroundColor(getResources().getColor(
				R.color.eeeeee));
		registerText.setTextColor(getResources().getColor(R.color.d8d8d8));
		passwordInput = (EditText) findViewById(R.id.password);
		phoneInput = (EditText) findViewById(R.id.phonecode);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_password);
		verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		// Set before PhoneTextWatcher3 is attached further down, so this prefill does not pass
		// through that watcher.
		phoneInput.setText(strPhone);
		boolean bPhone = AppInfoUtil.isMobileNumber(strPhone);
		// Only a number that passes isMobileNumber triggers the early "phone" request. With no
		// network, offlineRunnable runs on its own thread instead; an empty or invalid saved
		// number does neither.
		if (bPhone) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				RegisterTask regTask = new RegisterTask(this);
				List<String> RTat = new ArrayList<String>();
				RTat.add(0, strPhone);
				RTat.add(1, "phone");
				regTask.execute(new List[]{RTat});
			} else {
				new Thread(offlineRunnable).start();
			}
		}
		phoneInput.addTextChangedListener(new PhoneTextWatcher3(this));
		passwordInput.addTextChangedListener(passwordWatcher);
		confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
		verifyCodeInput.addTextChangedListener(verifyCodeWatcher);
		// The restored password, code and confirmation are set after their watchers are attached,
		// so each watcher sees the restored text as if it had been typed.
		passwordInput.setText(SharedDataUtil.getSharedData(this, "regpassword",
				new String()).toString());
		verifyCodeInput
				.setText(SharedDataUtil.getSharedData(this, "regverify_code",
						new String()).toString());
		confirmPasswordInput.setText(SharedDataUtil.getSharedData(this,
				"regconfirm_password", new String()).toString());
	}

	/**
	 * Checks the four fields in turn and shows a toast for each failing one, so one tap can show
	 * several toasts. The phone step sets canSubmit false, a six-character code with a valid phone
	 * sets it true, and the password steps can only clear it. Example: a valid phone, code 123456,
	 * and equal password and confirmation within 6 to 20 give true and send "reg"; code 12345
	 * leaves it false.
	 */
	private void validateAndRegister() {
		// A valid phone also fires a separate "phone" request on every tap, apart from any "reg"
		// request below.
		if (AppInfoUtil.isMobileNumber(phoneInput.getText().toString())) {
			RegisterTask regTask = new RegisterTask(RegisterActivity.this);
			List<String> RTat = new ArrayList<String>();
			RTat.add(0, phoneInput.getText().toString());
			RTat.add(1, "phone");
			regTask.execute(new List[]{RTat});
			canSubmit = false;
		} else {
			ToastUtil.showToast(RegisterActivity.this, getResources()
					.getString(R.string.phonecode_hint_error));
			canSubmit = false;
		}
		if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
			ToastUtil.showToast(RegisterActivity.this, getResources()
					.getString(R.string.verify_code_hint_error));
			canSubmit = false;
		} else {
			int nLength = verifyCodeInput.getText().toString().length();
			PlaceholderUtil pu = new PlaceholderUtil();
			// Only a code of exactly six characters passes; canSubmit then mirrors the phone
			// check, so an invalid phone still blocks submission.
			if (nLength == 6) {
				canSubmit = AppInfoUtil.isMobileNumber(phoneInput.getText().toString());
			} else {
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.verify_code_hint_error));
				canSubmit = false;
			}
		}
		// An empty password skips this check, and the final gate below still refuses it. Lengths
		// from 6 to 20 inclusive, as counted by InputValidator.getLength, pass.
		if (!TextUtils.isEmpty(passwordInput.getText().toString())) {

			if (InputValidator.getLength(passwordInput.getText().toString()) <= 20
					&& InputValidator.getLength(passwordInput.getText()
							.toString()) >= 6) {
				// canSubmit keeps the result of the checks above.
			} else {
				ToastUtil.showToast(RegisterActivity.this,
						getResources().getString(R.string.password_hint));
				canSubmit = false;
			}
		}
		if (!TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {

			if (InputValidator.getLength(confirmPasswordInput.getText()
					.toString()) <= 20
					&& InputValidator.getLength(confirmPasswordInput.getText()
							.toString()) >= 6) {
				// The match is tested only after the confirmation's own length check passes; a
				// mismatch shows password_hint_error.
				if (passwordInput.getText().toString()
						.equals(confirmPasswordInput.getText().toString())) {
					// canSubmit keeps the result of the checks above.
				} else {

					ToastUtil
							.showToast(
									RegisterActivity.this,
									getResources().getString(
											R.string.password_hint_error));
					canSubmit = false;
				}

			} else {
				ToastUtil.showToast(RegisterActivity.this, getResources()
						.getString(R.string.confirm_passwordpassword_hint));
				canSubmit = false;
			}
		}
		// All four fields must be non-empty as well, because the password steps leave canSubmit
		// unchanged when their field is empty.
		if (!TextUtils.isEmpty(phoneInput.getText().toString())
				&& !TextUtils.isEmpty(verifyCodeInput.getText().toString())
				&& !TextUtils.isEmpty(passwordInput.getText().toString())
				&& !TextUtils.isEmpty(confirmPasswordInput.getText().toString())
				&& canSubmit) {
			RegisterTask regTask = new RegisterTask(RegisterActivity.this);
			List<String> RTat = new ArrayList<String>();
			RTat.add(0, phoneInput.getText().toString());
			// Mode "reg" carries the code at index 2 and the password at index 3; the confirmation
			// is only compared above, not sent.
			RTat.add(1, "reg");
			RTat.add(2, verifyCodeInput.getText().toString());
			RTat.add(3, passwordInput.getText().toString());
			regTask.execute(new List[]{RTat});
			progressDialog = new CommonUtil().createDialog(
					RegisterActivity.this,
					getResources().getString(R.string.register_delay), "",
					progressDialog);
		}
	}

	/**
	 * The register text becomes clickable only while all four fields are non-empty. Otherwise it
	 * gets the disabled background and loses its listener, so onClick cannot reach
	 * validateAndRegister. Whether the values are valid is left to validateAndRegister.
	 */
	public void updateRegisterButton() {
		if (!TextUtils.isEmpty(phoneInput.getText().toString())
				&& !TextUtils.isEmpty(verifyCodeInput.getText().toString())
				&& !TextUtils.isEmpty(passwordInput.getText().toString())
				&& !TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
			registerText.setBackgroundResource(R.drawable.loginbtn);
			registerText.setOnClickListener(this);
			registerText.setTextColor(getResources().getColor(R.color.white));
		} else {
			registerText.setBackgroundColor(getResources().getColor(
					R.color.eeeeee));
			registerText.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// The user preferences are reopened on each click to read the current uid, which is empty
		// when none is stored.
		userPrefs = PreferenceStore.create(hostContext, "funplay_user");
		String UID = (String) userPrefs.get("uid", "");
		switch (v.getId()) {

		// Every branch tracks an event with the activity type and uid before acting.
		case R.id.register:
			// 注册
			eventParams = new HashMap();
			eventParams.put("type", "RegistActivity");
			eventParams.put("userid", UID);
			CommonUtil.trackEvent(hostContext, "register", eventParams);
			validateAndRegister();
			break;
		case R.id.loginleftLinner:
			eventParams = new HashMap();
			eventParams.put("type", "RegistActivity");
			eventParams.put("userid", UID);
			CommonUtil.trackEvent(hostContext, "loginleftLinner", eventParams);
			finish();
			break;
		case R.id.registerhint: // 查看协议
			eventParams = new HashMap();
			eventParams.put("type", "RegistActivity");
			eventParams.put("userid", UID);
			CommonUtil.trackEvent(hostContext, "registerhint", eventParams);
			Intent agreeIntent = new Intent(this, UserAgreementActivity.class);
			startActivity(agreeIntent);
			break;
		case R.id.getCode:
			// 获取验证码
			eventParams = new HashMap();
			eventParams.put("type", "RegistActivity");
			eventParams.put("userid", UID);
			CommonUtil.trackEvent(hostContext, "getCode", eventParams);
			// The button enters ACTIVE before the request is sent, so a second tap cannot send
			// another while the countdown runs.
			if (AppInfoUtil.isMobileNumber(phoneInput.getText().toString())) {
				setGetCodeState(ACTIVE);
				RegisterTask regTask = new RegisterTask(RegisterActivity.this);
				List<String> RTat = new ArrayList<String>();
				RTat.add(0, phoneInput.getText().toString());
				RTat.add(1, "getcode");
				regTask.execute(new List[]{RTat});
			} else {
				ToastUtil.showToast(RegisterActivity.this,
						getString(R.string.phonecode_hint_error));
			}
			break;
		}
	}

	/**
	 * These runnables and the handler are built with this activity when it is constructed.
	 * initViews starts offlineRunnable on a new thread, and setGetCodeState starts
	 * countdownRunnable the same way.
	 */
	Runnable offlineRunnable = new NetworkErrorRunnable(this);
	Runnable delayRunnable = new PhoneRegisteredTipRunnable(this);
	Handler uiHandler = new CountdownHandler2(this);
	Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// Assigned before initViews and before any click, since onClick passes it to
		// PreferenceStore and the analytics call.
		hostContext = this;
		CommonUtil.enableAnalytics(this);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pageName labels this screen in the paired analytics calls of onPause and onResume.
		CommonUtil.setAnalyticsUser(pageName, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtil.initAnalytics(pageName, this);
	}

}
