/*
 * Runs a password reset screen where the user enters a phone number, a six-character verification
 * code and a new password. setGetCodeState switches the get-code button between enabled,
 * counting-down and disabled looks. refreshRegisterButton and refreshGetCodeButton are public and
 * restyle the two action views from the current field contents. Every server request goes through
 * a LostPasswordTask executed with a string list whose first entry is the phone number and whose
 * second is an action name: "phone", "getcode" or "lostpassword". onCreate loads the saved user id
 * used in click analytics and then builds the views.
 */
package com.peltanex.nby.Activity;

import android.app.Dialog;
import android.content.Context;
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
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.InputValidator;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PlaceholderUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LostPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and passed to the analytics calls in onClick.
     */
    private Context activityContext;
    private TextView titleView;
    private TextView registerView;
    private LinearLayout loginIndexLayout;
    private LinearLayout leftLayout;
    /**
     * Opened on the "funplay_user" store in onCreate; userId is read from it under "uid" with an
     * empty-string default and sent with every click event.
     */
    private PreferenceStore userPrefs;
    private String userId;
    // 页面统计标签
    private String pageTag = "LostPasswordActivity";

    // 判断当前表单是否通过验证
    boolean formValid = false;

    /**
     * Its click listener is set or cleared only by setGetCodeState, so tapping it reaches onClick
     * only after state 0 or 2.
     */
    Button getCodeButton;

    EditText phoneEdit;  // 手机号码编辑控件
    private EditText verifyCodeEdit; // 验证码编辑控件
    private EditText passwordEdit;  // 密码修改编辑控件
    String pendingPhone;
    String pendingCode;

    /**
     * Both watchers hold this activity; the code watcher is attached in initViews before the saved
     * code is written into its field, so it also sees that restored text.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(LostPasswordActivity.this);
    private TextWatcher verifyCodeWatcher = new VerifyCodeTextWatcher(LostPasswordActivity.this);

    /**
     * Started on a new thread from initViews when a saved login name exists but no network is
     * available at that moment.
     */
    Runnable phoneLoader = new NetworkCheckRunnable(LostPasswordActivity.this);
    Handler messageHandler = new CountdownHandler(LostPasswordActivity.this);
    /**
     * setGetCodeState(1) starts this on a newly created Thread each time it runs.
     */
    Runnable countdownTask = new CountdownRunnable(LostPasswordActivity.this);

    /**
     * Passed into createDialog and replaced by its result when the final reset request is sent.
     */
    Dialog progressDialog; // 数据加载进程条
    /**
     * A fresh map holding "type" and "userid" is built for each handled click.
     */
    HashMap analyticsParams; // 统计参数表

    // 设置获取验证码按钮状态
    final void setGetCodeState(int code)
    {
        // States 0 and 2 both enable the button with the normal background, white text and this
        // activity as listener, and 2 also restores the get-code label. State 1 disables it and
        // starts countdownTask. Any other value, such as the 5 used by refreshGetCodeButton, only
        // disables it. Disabling clears the listener as well as clickability, so a tap does
        // nothing.
        switch (code)
        {
            case 0:
                getCodeButton.setClickable(true);
                getCodeButton.setOnClickListener(this);
                getCodeButton.setTextColor(getResources().getColor(R.color.fff));
                getCodeButton.setBackgroundResource(R.drawable.loginbtn);
                break;
            case 1:
                getCodeButton.setOnClickListener(null);
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundColor(getResources()
                        .getColor(R.color.eeeeee));
                getCodeButton.setTextColor(getResources()
                        .getColor(R.color.d8d8d8));
                new Thread(countdownTask).start();
                break;
            case 2:
                getCodeButton.setText(getResources()
                        .getString(R.string.getCode_hint));
                getCodeButton.setBackgroundResource(R.drawable.loginbtn);
                getCodeButton.setTextColor(getResources()
                        .getColor(R.color.fff));
                getCodeButton.setClickable(true);
                getCodeButton.setOnClickListener(this);
                break;
            default:
                getCodeButton.setOnClickListener(null);
                getCodeButton.setClickable(false);
                getCodeButton.setBackgroundColor(getResources()
                        .getColor(R.color.eeeeee));
                getCodeButton.setTextColor(getResources()
                        .getColor(R.color.d8d8d8));
                break;
        }
    }

    // 初始化界面
    private void initViews() {
        // Looks up widgets in the layout set by onCreate, so it must run after setContentView; the
        // header layout is hidden and both action views start in the grey disabled look.
        loginIndexLayout = (LinearLayout) findViewById(R.id.loginindex);
        leftLayout = (LinearLayout) findViewById(R.id.loginleftLinner);
        leftLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.logintitlename);
        titleView.setText(getResources().getString(R.string.your_password));
        // 默认情况下，loginIndexLayout不显示
        loginIndexLayout.setVisibility(View.GONE);
        registerView = (TextView) findViewById(R.id.register);
        registerView.setOnClickListener(this);

        // 获取验证码按钮
        getCodeButton = (Button) findViewById(R.id.getCode);
        // 设置按钮样式获取验证码还不能用
        getCodeButton.setBackgroundColor(getResources()
                .getColor(R.color.eeeeee));
        getCodeButton.setTextColor(getResources()
                .getColor(R.color.d8d8d8));

        // 设置登陆按钮样式
        registerView.setBackgroundColor(getResources()
                .getColor(R.color.eeeeee));
        registerView.setTextColor(getResources().getColor(R.color.d8d8d8));

        // 读取保存的登录名
        String loginName = SharedDataUtil.getSharedData(this, "loginname",
                new String()).toString();
        phoneEdit = (EditText) findViewById(R.id.phonecode);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        passwordEdit = (EditText) findViewById(R.id.password);

        // With a saved login name the phone field is filled, the get-code button restyled and a
        // "phone" request sent at once, or phoneLoader started when offline. The phone watcher is
        // only added afterwards, so filling the field here does not reach it.
        if (loginName != null && !TextUtils.isEmpty(loginName)) {
            phoneEdit.setText(loginName);
            // 刷新按钮状态
            refreshGetCodeButton();

            // 判断网络状态
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
            if (isNetworkAvailable) {

                LostPasswordTask task = new LostPasswordTask(LostPasswordActivity.this);
                List<String> loginList = new ArrayList<String>();
                // add(0, ..) then add(1, ..) on an empty list just appends, giving [name,
                // "phone"].
                loginList.add(0, loginName);
                loginList.add(1, "phone");
                task.execute(loginList);
            } else {
                // 启动检查网络的子线程
                new Thread(phoneLoader).start();
            }
        }
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);
        String verify_code = SharedDataUtil.getSharedData(this,
                "lostverify_code", new String()).toString();
        verifyCodeEdit.setText(verify_code);

        // 手机号码文本变化监听器
        phoneEdit.addTextChangedListener(new PhoneTextWatcher2(LostPasswordActivity.this));

        // 设置密码书写文本变化监听器
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    // 提交找回密码表单
    private void submit() {
        // 校验手机号码
        String phoneValue = phoneEdit.getText().toString();
        // The phone step sets formValid to false in both branches, so only the password step can
        // make it true, and the code step then ANDs it with phoneProper. Example: valid phone, a
        // password InputValidator accepts and code "123456" give false, then true, then true &&
        // true, so the reset request is sent. With an empty password the flag stays false and
        // nothing is sent. A valid phone also sends a "phone" request before the other checks run.
        boolean phoneProper = AppInfoUtil.isMobileNumber(phoneValue);
        if (phoneProper) {
            LostPasswordTask task = new LostPasswordTask(LostPasswordActivity.this);
            List<String> loginList = new ArrayList<String>();
            String username = phoneEdit.getText().toString();
            loginList.add(0, username);
            loginList.add(1, "phone");
            task.execute(loginList);
            formValid = false;
        } else {
            ToastUtil.showToast(LostPasswordActivity.this,
                    getResources().getString(R.string.phonecode_hint_error));
            formValid = false;

        }
        // 密码位数校验
        if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
            // The accepted range is 6 to 20 inclusive, as counted by
            // InputValidator.getLength rather than String.length. An empty password skips
            // this check and leaves formValid as it was.
            int passwordLen = InputValidator.getLength(passwordEdit.getText()
                    .toString());
            if (passwordLen <= 20 && passwordLen >= 6) {
                formValid = true;
            } else {
                ToastUtil.showToast(LostPasswordActivity.this,
                        getResources().getString(R.string.password_hint));
                formValid = false;
            }

        }
        // 设置验证码匹配
        String verifyCodeVal = verifyCodeEdit.getText().toString();
        // This code check runs last. It keeps the phone and password results, so the final submit
        // test sees all three checks.
        if (TextUtils.isEmpty(verifyCodeVal)) {
            // 如果验证码为空，提示输入验证码
            ToastUtil.showToast(LostPasswordActivity.this,
                    getResources().getString(R.string.verify_code_hint_error));
            formValid = false;
        } else {
            // 验证码不为空，校验验证码是否合乎标准
            int verifyCodeLen = verifyCodeVal.length();
            PlaceholderUtil placeholderUtil = new PlaceholderUtil();
            // Only a length of exactly 6 passes; a 4-character code shows the error toast and
            // clears formValid.
            if (verifyCodeLen == 6) {
                formValid = phoneProper && formValid;
            } else {
                ToastUtil.showToast(LostPasswordActivity.this,
                        getResources()
                                .getString(R.string.verify_code_hint_error));
                formValid = false;
            }
        }
        // Only phone and code are tested for emptiness here, so the password result reaches this
        // point only through formValid.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                && !TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            if (formValid) {
                // 提交表单
                LostPasswordTask task = new LostPasswordTask(
                        LostPasswordActivity.this);
                List<String> loginList = new ArrayList<String>();
                String username = phoneEdit.getText().toString();
                // The reset request list is [phone, "lostpassword", code, password], in that fixed
                // order.
                loginList.add(0, username);
                loginList.add(1, "lostpassword");
                String verifyCode = verifyCodeEdit.getText().toString();
                loginList.add(2, verifyCode);
                String password = passwordEdit.getText().toString();
                loginList.add(3, password);

                task.execute(loginList);
                // The progress dialog is created after the request is started, showing the delay
                // message.
                CommonUtil commonUtil = new CommonUtil();
                progressDialog = commonUtil.createDialog(LostPasswordActivity.this,
                        getResources().getString(R.string.lost_passwordr_delay), "",
                        progressDialog);
            }
        }
    }

    // 提交按钮刷新
    public void refreshRegisterButton() {
        // The submit view is enabled only when all three fields are non-empty and the password has
        // 6 to 20 characters by String.length, the range that submit accepts.
        boolean refreshFlag = !TextUtils.isEmpty(phoneEdit.getText().toString())
                && !TextUtils.isEmpty(passwordEdit.getText().toString())
                && !TextUtils.isEmpty(verifyCodeEdit.getText().toString())
                && passwordEdit.getText().toString().length() >= 6
                && passwordEdit.getText().toString().length() <= 20;
        // When enabled the view gets the button drawable, white text and this activity as
        // listener; otherwise it is greyed and its listener cleared, so submit cannot be reached
        // by tapping it.
        if (refreshFlag) {
            registerView.setBackgroundResource(R.drawable.loginbtn);
            registerView.setOnClickListener(this);
            registerView.setTextColor(getResources().getColor(R.color.white));
        } else {
            registerView.setBackgroundColor(getResources()
                    .getColor(R.color.eeeeee));
            registerView.setTextColor(getResources()
                    .getColor(R.color.d8d8d8));
            registerView.setOnClickListener(null);
        }

    }

    // 获取验证码按钮刷新
    public void refreshGetCodeButton() {
        // Requires text in both the phone and the password field, not the code field. Either one
        // empty selects state 5, which falls to the disabled default branch; both filled selects
        // state 0. It never selects state 1, so it never starts a countdown.
        if (phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())
                || passwordEdit.getText().toString() == null
                || TextUtils.isEmpty(passwordEdit.getText().toString())) {
            setGetCodeState(5);
        } else {
            setGetCodeState(0);
        }
    }


    /**
     * Each branch first logs an event with the same "type" and "userid" values, named after the
     * tapped view; register runs submit, the left header layout closes the screen, and getCode
     * checks the phone number before asking for a code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                analyticsParams = new HashMap();
                analyticsParams.put("type", "LostPassword");
                analyticsParams.put("userid", userId);
                CommonUtil.trackEvent(activityContext, "LostPassword", analyticsParams);

                // 提交
                submit();
                break;
            case R.id.loginleftLinner:
                analyticsParams = new HashMap();
                analyticsParams.put("type", "LostPassword");
                analyticsParams.put("userid", userId);
                CommonUtil.trackEvent(activityContext, "loginleftLinner", analyticsParams);

                finish();
                break;
            // 获取验证码
            case R.id.getCode:
                analyticsParams = new HashMap();
                analyticsParams.put("type", "LostPassword");
                analyticsParams.put("userid", userId);
                CommonUtil.trackEvent(activityContext, "getCode", analyticsParams);

                boolean validPhoneFlag = AppInfoUtil.isMobileNumber(phoneEdit.getText()
                        .toString());
                // A valid number first locks the button and starts the countdown, then sends
                // [phone, "getcode"]; an invalid one only shows a toast and leaves the button as
                // it was.
                if (validPhoneFlag) {
                    setGetCodeState(1);
                    LostPasswordTask task = new LostPasswordTask(LostPasswordActivity.this);
                    List<String> loginList = new ArrayList<String>();
                    loginList.add(0, phoneEdit.getText().toString());
                    loginList.add(1, "getcode");
                    task.execute(loginList);
                } else { // 手机号码认证不通过
                    ToastUtil.showToast(LostPasswordActivity.this, getString(R.string.phonecode_hint_error));
                    break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, since the platform rejects window
        // features once content is set, and initViews needs the content view to find its widgets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lost_password);
        activityContext = LostPasswordActivity.this;
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        CommonUtil.enableAnalytics(this);
        // userId is read before initViews, so it is already set for any click handled afterwards.
        userPrefs = PreferenceStore.create(this, "funplay_user");
        userId = (String) userPrefs.get("uid", "");
        initViews();
    }

    //信息统计方法
    @Override
    protected void onPause() {
        // onPause and onResume hand pageTag to the analytics helper so this screen is counted as
        // its own page.
        super.onPause();
        CommonUtil.setAnalyticsUser(pageTag, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(pageTag, this);
    }

}
