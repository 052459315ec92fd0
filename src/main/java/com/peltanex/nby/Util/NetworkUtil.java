/*
 * Checks connectivity and runs blocking HTTP GET and form POST calls, so these must run off the
 * main thread. Each call returns the body decoded as UTF-8, or an empty string on any failure, so
 * callers cannot tell an error from an empty response. Both request methods set 20-second connect
 * and read timeouts and share readBody, which always closes the stream and disconnects. The dialog
 * helpers build AlertDialogs whose buttons hand their work to separate listener classes.
 */
package com.peltanex.nby.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltanex.nby.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 网络状态检查与 HTTP 请求
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * GET 请求，返回 UTF-8 响应内容，失败时返回 ""。地址中的中文和空格按 UTF-8 编码后发送
	 */
	public static String fetch(String url) {
		try {
			StringBuilder safeUrl = new StringBuilder();
			// Only runs of chars outside printable ASCII (spaces, control and non-ASCII chars) are
			// encoded; everything else, including % and +, passes through unchanged.
			Matcher unsafe = Pattern.compile("[^\\x21-\\x7e]+").matcher(url);
			int end = 0;
			while (unsafe.find()) {
				// URLEncoder writes a space as +, which a URL path would take literally, so it
				// becomes %20: "a b" turns into "a%20b" and "中" into "%E4%B8%AD".
				safeUrl.append(url, end, unsafe.start()).append(URLEncoder.encode(unsafe.group(), "UTF-8").replace("+", "%20"));
				end = unsafe.end();
			}
			// Appends the tail after the last encoded run, or the whole URL when nothing matched.
			safeUrl.append(url.substring(end));
			HttpURLConnection conn = (HttpURLConnection) new URL(safeUrl.toString()).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * UTF-8 表单 POST，返回响应内容，失败时返回 ""
	 */
	public static String postForm(List<NameValuePair> params, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Output and the method must be set before getOutputStream, because that call starts
			// the request.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				// Joins the params as key=value pairs with &, encoded as UTF-8 to match the
				// charset declared in the header.
				out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String readBody(HttpURLConnection conn) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		// Decodes the whole body as UTF-8, whatever charset the server declares.
		return body.toString("UTF-8");
	}

	/**
	 * 无网络提示
	 */
	public static void checkNetwork(Activity activity) {
		// Only shows the no-network message; it does not test connectivity itself.
		ToastUtil.showToast(activity, activity.getString(R.string.nby_pub_net_connect));
	}

	/**
	 * 两个按钮分别打开两个页面（类名如 "LoginActivity.class"）的提示框
	 */
	public static void showTipDialog(Activity activity, String firstActivity,
			String secondActivity, String title, String message, String firstButton,
			String secondButton) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(firstButton, new TipDialogClickListener(activity, firstActivity))
				.setNegativeButton(secondButton, new TipDialogClickListener(activity, secondActivity))
				.show();
	}

	/**
	 * 关注微信公众号或微博的提示框：复制账号并打开对应应用
	 */
	public static void showFollowDialog(Activity activity, String title, String account,
			String type) {
		// The cancel button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(account)
				.setPositiveButton("确定", new FollowDialogClickListener(activity, account, type))
				.setNegativeButton("取消", null).show();
	}
}
