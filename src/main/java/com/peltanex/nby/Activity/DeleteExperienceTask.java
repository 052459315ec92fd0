/*
 * Deletes an experience on the server, with params[0] as its id, and then updates local data and
 * the caller. The background step sends a signed request and returns "成功" or "未知错误". The UI step
 * either removes local records and finishes with result code 4, or shows a toast and finishes.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONObject;

class DeleteExperienceTask extends AsyncTask<String, Void, String> {

	final DeleteExpDialog activity;

	DeleteExperienceTask(DeleteExpDialog activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(String result) {
		onDeleteResult(result);
	}

	/**
	 * 删除体验后执行操作
	 */
	private void onDeleteResult(String result) {
		// Only an exact "成功" counts. Any server message other than success never reaches here,
		// because deleteExperience keeps "未知错误" for every other case.
		if (result.equals("成功")) {
			// 如果删除成功，直接删除数据库中数据
			activity.localExpService.deleteByFpeId(activity.serverId);
			activity.expService.deleteById(activity.serverId);

			Intent intent = new Intent(activity,
					MyExperienceListActivity.class);
			// Result code 4 and the position tell the experience list which row was removed.
			intent.putExtra("position", activity.position);
			activity.setResult(4, intent);
			activity.finish();
		} else {
			ToastUtil.showToast(activity, "删除体验失败:" + result);
			activity.finish();
		}
	}

	/**
	 * 体验删除功能
	 */
	protected String deleteExperience(String... params) {
		SignedRequest signedRequest = new SignedRequest();
		Date date = new Date();
		// signKey and unix share one Date, so the token matches the timestamp.
		String signKey = TokenUtil.buildToken(activity, date);
		String unix = TokenUtil.currentTimestamp(date);
		// 从偏好设置找userID
		PreferenceStore userPrefs = PreferenceStore
				.create(activity, "funplay_user");
		String userID = (String) userPrefs.get("uid", "");
		signedRequest.putParam("userID", userID);
		signedRequest.putParam("unix", unix);
		signedRequest.putParam("signKey", signKey);
		signedRequest.putParam("experienceID", params[0]);
		String json = "";
		// This default is returned unless the server's Message equals "成功"; parse errors are
		// swallowed, giving the same result.
		String HandleResult = "未知错误";
		if (NetworkUtil.isNetworkAvailable(activity)) {
			signedRequest.setUrl("http://api.travelapp.example/api/1/experiences/DeleteExperience");
			json = signedRequest.fetchResponse();
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					String resultStat = obj.get("Message").toString();
					if (resultStat.equals("成功")) {
						HandleResult = obj.get("Message").toString();
					}
				} catch (Exception e) {

				}
			}
		} else {
			// Without a network, the activity's deleteTask runs on a new thread, and this method
			// still returns "未知错误".
			new Thread(activity.deleteTask).start();
		}
		return HandleResult;
	}

	@Override
	protected String doInBackground(String... params) {
		return deleteExperience(params);
	}
}
