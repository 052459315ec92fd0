/*
 * Turns the outcome of a Tencent SDK share request into a short toast on the given activity: one
 * for success, one for cancel, and one for failure that adds the SDK's error message.
 */
package com.peltanex.nby.Util;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果提示
 */
class QqShareListener implements IUiListener {
	final Activity activity;

	QqShareListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		ToastUtil.showToast(activity, "分享成功");
	}

	@Override
	public void onError(UiError error) {
		ToastUtil.showToast(activity, "分享失败：" + error.errorMessage);
	}

	@Override
	public void onCancel() {
		ToastUtil.showToast(activity, "已取消分享");
	}
}
