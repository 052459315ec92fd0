/*
 * A compose screen for a comment on an activity. onCreate runs readIntent before initViews:
 * readIntent reads the id, user id, origin and type extras and sets up crash handling and
 * analytics, and initViews wires the two buttons. Submitting works only when type is "activity".
 * It checks that the trimmed text is non-empty and the raw text is at most 450 characters, then
 * runs AddCommentTask with "addHuifu" and the text. The on-screen back button and the hardware
 * back key both go through confirmExit, which asks for confirmation when text has been entered.
 */
package com.peltanex.nby.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ToastUtil;
import com.umeng.a.MobclickAgent;

public class CommentDialogActivity extends BaseActivity implements
        OnClickListener {
    // 类型
    private String type;
    // 活动ID
    String id;
    // 用户ID
    private String userId;
    // 评论内容
    EditText contentEdit;
    // 发表评论
    LinearLayout addCommentLayout;
    // context
    Context context;
    // 页面名字
    private String pageTag = "FunPlayDetailActivity";
    // 用户信息
    PreferenceStore userPrefs;
    // 返回控件
    private LinearLayout backLayout;
    // 来源
    String origin;
    // 请求类型
    String action = "";
    // 活动位置
    int position = 0;
    // 弹出对话框
    Dialog dialog;

    /**
     * The extras are read under the keys "orgin" and "postion" exactly as written, so senders must
     * use the same keys.
     */
    private void readIntent() {
        // 捕获异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // 保存上下文
        context = this;
        // 友盟
        MobclickAgent.openActivityDurationTrack(false);
        CommonUtil.enableAnalytics(CommentDialogActivity.this);
        // 获取Intent的参数
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        userId = intent.getStringExtra("userid");
        origin = intent.getStringExtra("orgin");
        type = intent.getStringExtra("type");
        // listview回复需要position参数
        if (type.equals("activity") && origin.equals("list")) {
            position = intent.getIntExtra("postion", 0);
        }
    }

    private void initViews() {
        // 初始化控件
        contentEdit = (EditText) findViewById(R.id.comentContent);
        addCommentLayout = (LinearLayout) findViewById(R.id.addCommentLinear);
        addCommentLayout.setOnClickListener(this);
        backLayout = (LinearLayout) findViewById(R.id.leftLinner);
        backLayout.setOnClickListener(this);
    }

    /**
     * Checks the untrimmed text, so whitespace alone counts as input and shows the dialog.
     * Confirming is handled by ExitDialogOkListener, and cancelling by DialogNoOpListener.
     */
    private void confirmExit() {
        // 如果空,直接退出
        if (contentEdit.getText() != null
                && contentEdit.getText().toString().equals("")) {
            finish();

        } else {
            // 填写信息,提醒是否退出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认放弃发表咨询吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new ExitDialogOkListener(this));

            builder.setNegativeButton("取消",
                    new DialogNoOpListener(this));
            builder.create().show();
        }
    }

    private void submitComment() {
        // 判断空字符
        // 获取参数
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil
                    .showToast(this, getString(R.string.comment_add_content_empty_hint));
        }
        // 判断长度
        else if (contentEdit.getText().length() > 450) {
            ToastUtil.showToast(this, getString(R.string.comment_add_content_mecism_hint));
        } else {
            // 发表评论

            action = "addhuifu";

            AddCommentTask task = new AddCommentTask(
                    CommentDialogActivity.this);
            task.execute("addHuifu", contentEdit.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftLinner:
            // 如果编辑框有输入数据，则提示是否退出，否则直接退出
            confirmExit();
            break;
        case R.id.addCommentLinear:
            // Taps on submit are ignored for any type other than "activity".
            if (type.equals("activity")) {
                // 发布评论
                submitComment();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment_dialog);
        // 获取Intent参数
        readIntent();
        // 初始化控件
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Returning true consumes the back key, so the page closes only through confirmExit,
        // directly or from the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击後退键触发事件，提示用户是否真的退出
            confirmExit();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.setAnalyticsUser(pageTag, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.initAnalytics(pageTag, this);
    }
}
