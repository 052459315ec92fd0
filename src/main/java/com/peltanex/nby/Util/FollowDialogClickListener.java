/*
 * Handles the confirm button of the dialog from NetworkUtil.showFollowDialog. It copies the
 * account before trying to launch the app, so the account is on the clipboard whether or not the
 * launch succeeds.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 关注提示框的确定：复制账号，打开微信或微博，未安装时提示
 */
class FollowDialogClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final String account;
	final String type;

	FollowDialogClickListener(Activity activity, String account, String type) {
		this.activity = activity;
		this.account = account;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("account", account));
		// Any type other than "weibo" picks com.tencent.mm, and a null type throws here. A null
		// intent means the package has no launcher activity, usually because it is not installed.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
				type.equals("weibo") ? "com.sina.weibo" : "com.tencent.mm");
		if (intent == null) {
			ToastUtil.showToast(activity, "未安装该应用，账号已复制");
		} else {
			activity.startActivity(intent);
		}
	}
}
