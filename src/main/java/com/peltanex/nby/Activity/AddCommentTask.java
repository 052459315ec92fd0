/*
 * Posts a comment for the activity's item and reports the outcome back to CommentDialogActivity.
 * onPreExecute shows a progress dialog and blocks the submit layout. doInBackground sends a signed
 * form POST and returns the JSON Message. onPostExecute dismisses the dialog, shows a toast, and
 * either finishes with result code 2 or hands clicks back to the activity.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.TokenUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class AddCommentTask extends AsyncTask<String, Void, String> {

	final CommentDialogActivity activity;

	AddCommentTask(CommentDialogActivity activity) {
		this.activity = activity;
	}

	/**
	 * 在异步任务开始之前调用
	 */
	@Override
	protected void onPreExecute() {
		switch (activity.action) {
		case "addhuifu":
			// 提交评论信息
			activity.dialog = new CommonUtil().createDialog(activity,
					activity.getString(R.string.comment_add_underway), "",
					activity.dialog);// 提交中...
			// Removing focus and the listener stops a second tap from starting a parallel
			// submission.
			activity.addCommentLayout.setFocusable(false);
			activity.addCommentLayout.setOnClickListener(null);
			break;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return addComment(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleAddResult(result);
	}

	/**
	 * 处理添加评论提交结果
	 */
	private void handleAddResult(String result) {
		switch (result) {
		case "成功":
			activity.dialog.dismiss();
			ToastUtil.showToast(activity,
					activity.getString(R.string.comment_add_succeed));
			Intent intent = new Intent();
			// Both branches use result code 2. A detail-page caller gets the typed text back; any
			// other caller gets the id and list position.
			if (activity.origin.equals("detail")) {// 来自详情页面
				intent.putExtra("huifu_inputStr",
						activity.contentEdit.getText().toString());
				activity.setResult(2, intent);
				activity.finish();
			} else {
				intent.putExtra("fpid", activity.id);
				intent.putExtra("postion", activity.position);
				activity.setResult(2, intent);
				activity.finish();
			}
			break;
		default:
			activity.dialog.dismiss();
			// An empty result means no response body arrived, so a fixed retry message replaces a
			// blank toast.
			if (!result.equals("")) {
				ToastUtil.showToast(activity, result);
			} else {
				ToastUtil.showToast(activity, "游游偷懒了,请重试！");
			}
			break;
		}
		// Runs on success and failure alike, restoring the listener removed in onPreExecute.
		activity.addCommentLayout
				.setOnClickListener(activity);
	}

	/**
	 * 添加评论，param1为评论对象id，param2为评论内容
	 */
	protected String addComment(String... params) {
		activity.userPrefs = PreferenceStore
				.create(activity, "funplay_user");
		Object uid = activity.userPrefs.get("uid", "");
		String handleResult = "";
		Date date = new Date();
		// signKey and unix come from the same Date, so the token matches the timestamp sent with
		// it.
		String signKey = TokenUtil.buildToken(activity.context, date);
		String unix = TokenUtil.currentTimestamp(date);
		String json = "";
		String mainUrl = "http://api.travelapp.example/api/1/Comments/AddComment2";// 获取解析json地址
		// Only params[1] is read, so callers must pass at least two values; the target id comes
		// from activity.id.
		String content = params[1];
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("param1", activity.id + ""));
		nvps.add(new BasicNameValuePair("userID", uid.toString()));
		nvps.add(new BasicNameValuePair("param2", content));
		nvps.add(new BasicNameValuePair("unix", unix));
		nvps.add(new BasicNameValuePair("signKey", signKey));
		json = NetworkUtil.postForm(nvps, mainUrl);
		// With no body the result stays "". A body that is not JSON, or has no Message, yields the
		// unknown-error string.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				String resultStat = obj.get("Message").toString();
				handleResult = resultStat;
			} catch (JSONException e) {
				handleResult = activity
						.getString(R.string.comment_add_unknown_error);
				e.printStackTrace();
			}
		}
		return handleResult;
	}
}
