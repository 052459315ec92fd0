/*
 * Checks a server for a newer app version and offers the update. checkUpdate starts
 * UpdateCheckThread, which calls checkVersion on that background thread. checkVersion gives the
 * thread a Looper so toasts and the dialog can be shown from it, posts the platform and app name
 * to the version endpoint, and compares the returned number with the installed version code. When
 * the server's number is higher, it keeps apkUrl and apkName and shows a dialog whose confirm
 * listener hands them to a service. The package-private fields are shared with the helper classes
 * here, which read and write them from several threads.
 */
package com.peltanex.nby.Util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.peltanex.nby.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App应用更新
 */
public class AppUpdater {

	Context context;
	Dialog dialog;

	String apkUrl = "";
	String apkName = "";

	ProgressBar progressBar;
	int progress;

	/**
	 * Read by the download loop after each chunk. Setting it stops the download.
	 */
	boolean cancelled = false;
	/**
	 * Static, so every instance and ApkDownloadTask see the same path. installApk looks for the
	 * file here.
	 */
	static String apkFilePath = "";

	private Boolean updateAvailable = false;
	private CommonUtil httpHelper = new CommonUtil();
	/**
	 * "inner" turns on a status toast for each outcome. Any other value stays silent unless an
	 * update is found.
	 */
	private String mode = "";

	/**
	 * Both handlers are created during construction, so they bind to the constructing thread's
	 * Looper, which must already exist.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new AppUpdateHandler(this);
	Handler finishHandler = new AppUpdateIdleHandler(this);
	private Runnable downloadTask = new ApkDownloadTask(this);

	public AppUpdater(Context mContext, String mode) {
		context = mContext;
		this.mode = mode;
	}

	/**
	 * 检查版本
	 * **/
	final void checkVersion() {
		// Looper.prepare throws if the thread already has a Looper, so this must run on a fresh
		// thread such as UpdateCheckThread.
		Looper.prepare();
		if (!NetworkUtil.isNetworkAvailable(context)) {
			httpHelper.showToast(context,
					context.getString(R.string.nby_pub_net_connect));
		} else {
			if (!NetworkUtil.isWifiConnected(context)
					&& mode.equals("inner")) {
				com.peltanex.nby.Util.ToastUtil.showLongToast(context,
						context.getString(R.string.version_check));
			}
			SignedRequest req = new SignedRequest();
			req.putParam("mobileOS", "Android");// 操作系统
			req.putParam("appName", context.getString(R.string.app_name));// 应用名称
			req.setUrl("http://api.app.example/api/1/mobileapps/mobileapp");
			String result = req.fetchResponse();
			JSONObject jo = null;

			try {
				jo = new JSONObject(result);
				if (jo != null) {
					// Success is recognised only when the Message field equals the exact text 成功.
					// Any other text takes the failure branch.
					if (jo.get("Message").toString().equals("成功")) {// 成功判断
						int newNumber = jo.getJSONObject("MoblieApp").getInt(
								"InVersion");
						int currentNumber = AppInfoUtil.getVersionCode(context);
						// For example, a server InVersion of 12 against an installed version code
						// of 11 offers the update. Equal numbers do not.
						if (newNumber > currentNumber) {
							apkUrl = jo.getJSONObject("MoblieApp").get("AppURL")
									.toString();
							apkName = jo.getJSONObject("MoblieApp").get("InName")
									.toString();
							updateAvailable = true;
							showUpdateDialog();
						} else {
							if (mode.equals("inner")) {
								com.peltanex.nby.Util.ToastUtil.showLongToast(context,
										context.getString(R.string.the_newest_version));
							}
							updateAvailable = false;
						}
					} else {
						if (mode.equals("inner")) {
							com.peltanex.nby.Util.ToastUtil.showLongToast(context,
									context.getString(R.string.newest_version_Update_failed));
						}
						updateAvailable = false;
					}
				} else {
					if (mode.equals("inner")) {
						com.peltanex.nby.Util.ToastUtil.showLongToast(context,
								context.getString(R.string.network_exception));
					}
				}
			} catch (JSONException e) {
				if (mode.equals("inner")) {
					com.peltanex.nby.Util.ToastUtil.showLongToast(context,
							context.getString(R.string.newest_version_Update_failed_exception));
				}
				e.printStackTrace();
			}
		}
		// With no update, nothing needs this thread's queue, so quitSafely is called before loop,
		// which then returns at once. With an update, the loop keeps running to serve the dialog.
		if (!updateAvailable) {
			Looper.myLooper().quitSafely();
		}
		Looper.loop();
	}

	/**
	 * 显示更新对话框
	 * **/
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.version_update));
		builder.setMessage(context.getString(R.string.version_new_please_download));
		builder.setPositiveButton(context.getString(R.string.version_update_downlaod),
				new UpdateConfirmListener(this));
		builder.setNegativeButton(context.getString(R.string.version_update_later),
				new UpdateLaterListener(this));
		dialog = builder.create();
		dialog.setOnDismissListener(new UpdateDismissListener());
		dialog.show();
	}

	/**
	 * 安装apk
	 * **/
	final void installApk() {
		// Does nothing if the download has not produced the file.
		File apkFile = new File(apkFilePath);
		if (!apkFile.exists()) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type lets the system installer handle the view
		// intent.
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public boolean checkUpdate() {
		new UpdateCheckThread(this).start();
		// Returned without waiting for the thread, so it is not guaranteed to reflect this check.
		// On a new instance it is false.
		return updateAvailable;
	}

}
