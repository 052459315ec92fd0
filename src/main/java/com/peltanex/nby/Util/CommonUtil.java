/*
 * Collects small app helpers that share no state except the static wxResponse field. The share and
 * analytics methods pass their arguments straight to classes in the com.umeng.a package. The
 * remaining helpers are instance methods, so callers need a CommonUtil object: they build dialogs
 * and toasts, open LoginActivity, check the "funplay_user" preference store for a login, read a
 * public-IP lookup as JSON, and pick text sizes from screen-width bands. createDialog hands itself
 * to the button listeners it installs.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.peltanex.nby.Activity.LoginActivity;
import com.peltanex.nby.R;

import java.util.Dictionary;
import java.util.HashMap;

import org.json.JSONObject;

public class CommonUtil {

	/**
	 * Encodes with UTF-8 form encoding, so a space becomes "+". If encoding throws, the input is
	 * returned unchanged, which for a null input means null.
	 */
	public static String urlEncode(String original) {
		String encoded = original;
		try {
			encoded = java.net.URLEncoder.encode(original, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;
	}

	public static void shareToPlatform(Context context, String platform,
			String text) {
		// Any platform string outside the five cases keeps this SINA_WEIBO default. Matching is
		// exact and case-sensitive, and a null platform throws NullPointerException from the
		// String switch.
		com.umeng.a.b.a_2 shareTo = new com.umeng.a.b.a_2(
				com.umeng.a.b.f.SINA_WEIBO, text);
		switch (platform) {
		case "Sina":
			shareTo = new com.umeng.a.b.a_2(
					com.umeng.a.b.f.SINA_WEIBO,
					text);

			break;
		case "weixin":
			shareTo = new com.umeng.a.b.a_2(
					com.umeng.a.b.f.WEIXIN_FRIENDS,
					text);
			break;
		case "weinxinquan":
			shareTo = new com.umeng.a.b.a_2(
					com.umeng.a.b.f.WEIXIN_CIRCLE,
					text);
			break;
		case "qqqzone":
			shareTo = new com.umeng.a.b.a_2(
					com.umeng.a.b.f.TENCENT_QZONE,
					text);
			break;
		case "qq":
			shareTo = new com.umeng.a.b.a_2(
					com.umeng.a.b.f.TENCENT_QQ,
					text);
			break;
		}

		com.umeng.a.b_2.a(context, shareTo);
	}

	/**
	 * Static, so one value is shared by the whole process; it starts null.
	 */
	public static com.tencent.mm.sdk.modelbase.BaseResp wxResponse = null;

	public static void initAnalytics(String appKey, Context context) {
		com.umeng.a.b_2.a(appKey);
		com.umeng.a.b_2.b(context);

	}

	public static void setAnalyticsUser(String UserId, Context context) {
		com.umeng.a.b_2.b(UserId);
		com.umeng.a.b_2.a(context);
	}

	public static void enableAnalytics(Context context) {
		com.umeng.a.b_2.b(false);
		com.umeng.a.b_2.a(true);
		com.umeng.a.b_2.c(context);
		com.umeng.a.a_2.a(true);
	}

	public static void trackEvent(Context context, String eventName,
			HashMap properties) {
		com.umeng.a.b_2.a(context, eventName, properties);
	}

	/**
	 * The message picks the layout. An empty message shows the progress layout with a
	 * blank-labelled button whose listener clears the dialog's showing flag. Any other text
	 * becomes the message, with a "确定" button that dismisses the dialog. message must not be null,
	 * since equals is called on it, and the dialog is already shown when it is returned.
	 */
	public Dialog createDialog(Context context, String title, String message,
			Dialog dialog) {
		Dialog alertDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		LayoutInflater inflater = LayoutInflater.from(context);
		if (message.equals("")) {
			builder.setView(inflater.inflate(R.layout.progress, null));
			builder.setNegativeButton("", new DialogCloseListener(this));
		} else {
			builder.setMessage(message);
			builder.setNegativeButton("确定", new DialogDismissListener(this));
		}
		alertDialog = builder.create();
		alertDialog.show();
		return alertDialog;
	}

	public void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * When isCloseCurrent is true, context must be an Activity because it is cast before finish().
	 * The new screen is started first, so the current one closes behind it.
	 */
	public void openLogin(Context context, boolean isCloseCurrent,
			Dictionary params) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (params != null && params.size() > 0) {
			for (int i = 0; i < params.size(); i++) {

			}
		}
		context.startActivity(intent);
		if (isCloseCurrent) {
			((Activity) context).finish();
		}
	}

	/**
	 * Logged in means the "uid" entry is present and its string form is non-empty. The default ""
	 * makes a missing entry count as logged out.
	 */
	public boolean isLoggedIn(Context context) {
		PreferenceStore currentUser = PreferenceStore.create(context,
				"funplay_user");
		if (currentUser.get("uid", "") == null
				|| TextUtils.isEmpty(currentUser.get("uid", "").toString())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns "" when the answer's code is not "0", or when fetching or parsing throws, including
	 * on a missing key. On success the result is the ip, a comma, then country, area, the
	 * character 区, region, city and isp, run together with no separators.
	 */
	public String getIpInfo(Context context) {
		String regionUrl = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
		String ipInfo = "";
		String content = NetworkUtil.fetch(regionUrl);
		try {
			JSONObject o = new JSONObject(content);
			if (o.getString("code").equals("0")) {
				o = o.getJSONObject("data");
				ipInfo = o.getString("ip") + ","
						+ o.getString("country")
						+ o.getString("area") + "区"
						+ o.getString("region")
						+ o.getString("city")
						+ o.getString("isp");
			} else {
				ipInfo = "";
			}

		} catch (Exception e) {

		}
		return ipInfo;
	}

	/**
	 * Uses the same request and failure rules as getIpInfo but returns only the "ip" value.
	 */
	public String getIpAddress(Context context) {
		String regionUrl = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
		String ipInfo = "";
		String content = NetworkUtil.fetch(regionUrl);
		try {
			JSONObject o = new JSONObject(content);
			if (o.getString("code").equals("0")) {
				o = o.getJSONObject("data");
				ipInfo = o.getString("ip");
			} else {
				ipInfo = "";
			}

		} catch (Exception e) {

		}
		return ipInfo;
	}

	/**
	 * Bands are checked widest first, so the first threshold reached wins: a width of 800 fails
	 * 1080 and passes 720, giving 21. The initial 6 is always replaced.
	 */
	public int getScreenTextSize(Context context) {
		int screenWidth = DisplayUtil.getScreenWidth(context);
		int temp = 6;
		if (screenWidth >= 1080) {
			temp = 31;
		} else if (screenWidth >= 720) {
			temp = 21;
		} else if (screenWidth >= 480) {
			temp = 14;
		} else if (screenWidth >= 320) {
			temp = 9;
		} else {
			temp = 7;
		}
		return temp;
	}

	/**
	 * Uses the same bands as getScreenTextSize with smaller values, so 720 gives 8. Widths under
	 * 320 also give 8, which is more than the 320 and 480 bands give.
	 */
	public int getScaledTextSize(Context context) {
		int screenWidth = DisplayUtil.getScreenWidth(context);
		int temp = 6;
		if (screenWidth >= 1080) {
			temp = 11;
		} else if (screenWidth >= 720) {
			temp = 8;
		} else if (screenWidth >= 480) {
			temp = 5;
		} else if (screenWidth >= 320) {
			temp = 4;
		} else {
			temp = 8;
		}
		return temp;
	}
}
