/*
 * Builds share requests for a FunPlayItem and passes them to the Tencent SDK, with a
 * QqShareListener toasting the outcome; static alert and toast helpers sit alongside. Both share
 * methods send the item's title and intro, a page link from shareUrl, and a cover image link made
 * from a fixed host, the item's cover path and a fixed suffix.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.peltanex.nby.Model.FunPlayItem;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到 QQ 好友和 QQ 空间，以及第三方登录回调里的提示框与提示信息
 */
public class ShareUtils {

	public void shareToQq(Activity activity, FunPlayItem item, Tencent tencent, String type) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", item.getTitle());
		params.putString("summary", item.getIntro());
		params.putString("targetUrl", shareUrl(item, type));
		params.putString("imageUrl", UrlUtil.buildHttpUrl("a.tripshare.example", true) + item.getCover() + "!alist");
		tencent.shareToQQ(activity, params, new QqShareListener(activity));
	}

	public void shareToQzone2(Activity activity, FunPlayItem item, Tencent tencent, String type) {
		Bundle params = new Bundle();
		ArrayList<String> imageUrls = new ArrayList<String>();
		// The Qzone request takes its image as a string list, while the QQ request sends a single
		// string.
		imageUrls.add(UrlUtil.buildHttpUrl("a.tripshare.example", true) + item.getCover() + "!alist");
		params.putInt("req_type", 1);
		params.putString("title", item.getTitle());
		params.putString("summary", item.getIntro());
		params.putString("targetUrl", shareUrl(item, type));
		params.putStringArrayList("imageUrl", imageUrls);
		tencent.shareToQzone(activity, params, new QqShareListener(activity));
	}

	private String shareUrl(FunPlayItem item, String type) {
		// A type equal to ExpDetail picks one path segment and any other value picks the other;
		// item id 7 gives a page ending in it-7.html. A null type throws.
		return "http://m.tripshare.example/" + (type.equals("ExpDetail") ? "tiyan" : "zhoubian")
				+ "/it-" + item.getId() + ".html";
	}
	public static void showAlert(Context context, String message, String title) {
		// The button's null listener means a tap only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton("确定", null).show();
	}

	/**
	 * 关闭进度框；这些回调之前不显示进度框，所以没有要关闭的
	 */
	public static void dismissDialog() {
	}

	public static void showToast(Activity activity, String message) {
		ToastUtil.showToast(activity, message);
	}
}
