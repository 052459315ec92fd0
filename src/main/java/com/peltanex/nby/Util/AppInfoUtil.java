/*
 * Static helpers that read the running app's package metadata, build a device identity JSON
 * string, convert dates to and from fixed text patterns, check mobile number format and render
 * elapsed time as a relative label. Failures are printed and turned into null or 0 rather than
 * thrown, so callers must check results. Each date method builds its own SimpleDateFormat per
 * call, so no formatter state is shared between threads.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AppInfoUtil {

	/**
	 * 获取应用名称
	 * **/
	public static String getAppName(Context context) {
		// Stays null if the package lookup fails.
		String appName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The label resource id is resolved through the current resources, so the name follows
			// the active configuration.
			int labelRes = pi.applicationInfo.labelRes;
			appName = context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 获取应用版本号
	 * **/
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取应用版本代码
	 * **/
	public static int getVersionCode(Context context) {
		// Remains 0 on lookup failure, which compares lower than any positive version code.
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 获取设备信息
	 * **/
	public static String deviceInfoJson(Context context) {
		// Null is returned if any step throws.
		String deviceJson = null;
		try {
			JSONObject jo = new JSONObject();

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();// 手机串号
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wifi.getConnectionInfo();

			String macStr = wi.getMacAddress();

			// The raw MAC goes into "mac" before macStr is reused for device_id.
			jo.put("mac", macStr);

			// device_id prefers the IMEI, then the MAC, and falls back to the secure ANDROID_ID
			// when both are empty.
			if (!TextUtils.isEmpty(imei)) {
				macStr = imei;
			}

			if (TextUtils.isEmpty(macStr)) {
				macStr = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			jo.put("device_id", macStr);

			deviceJson = jo.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceJson;
	}

	/**
	 * 格式化时间字符串(yyyy-MM-dd HH:mm:ss)
	 * **/
	public static String formatDateTime(Date date) {
		// A null date gives an empty string, not null.
		String dateStringResult = "";
		if (date != null) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dateStringResult = format.format(date);
		}
		return dateStringResult;
	}

	/**
	 * 格式化时间字符串为date
	 * **/
	public static Date parseDateTime(String dateString) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Null or empty input yields the current time rather than null. Only unparseable text
			// yields null.
			date = dateString == null || dateString.equals("") ? new Date()
					: format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	/**
	 * 格式化时间字符串(yyyy-MM-dd)
	 * **/
	public static String formatDate(Date date) {
		String dateStringResult = "";
		if (date != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dateStringResult = format.format(date);
		}
		return dateStringResult;
	}

	/**
	 * 格式化时间字符串为date
	 * **/
	public static Date parseDate(String dateString) {
		Date datetime = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Same rule as parseDateTime: empty input gives the current time, and bad text gives
			// null.
			datetime = dateString == null || dateString.equals("") ? new Date()
					: format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			datetime = null;
		}
		return datetime;
	}

	/**
	 * 格式化时间字符串为date(yyyy-MM)
	 * **/
	public static Date parseYearMonth(String dateString) {
		Date date = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			// Only year and month are read, so the day and time of the result fall to their
			// defaults: the first day at midnight.
			date = dateString == null || dateString.equals("") ? new Date()
					: format.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}

	public static boolean isMobileNumber(String target) {
		if (TextUtils.isEmpty(target))
			return false;
		// Eleven digits in total: a 1, then one of 3, 5, 7 or 8, then nine more digits.
		// "13812345678" matches; "12812345678" does not.
		return target.matches("[1][3578]\\d{9}");
	}

	public static String timeAgo(Date start, Date end) {
		// Thresholds are checked from smallest to largest using integer division. A negative
		// offset, with end before start, also gives 刚刚, the just-now label.
		long offset = end.getTime() - start.getTime();
		if (offset / (60 * 1000) < 5)
			return "刚刚";
		if (offset / (60 * 60 * 1000) < 1)
			return (offset / (60 * 1000)) + "分钟前";
		if (offset / (24 * 60 * 60 * 1000) < 1)
			return (offset / (60 * 60 * 1000)) + "小时前";
		// Whole days, truncated: 47 hours gives 1 day.
		return (offset / (24 * 60 * 60 * 1000)) + "天前";
	}
}
