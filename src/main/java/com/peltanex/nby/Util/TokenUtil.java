/*
 * Builds a token as the hex MD5 of the stored uid, the stored "U_password" and the current time in
 * seconds, joined by underscores, followed by a fixed suffix.
 */
package com.peltanex.nby.Util;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

public class TokenUtil {

	public static String buildToken(Context context, Date date) {
		String token;
		PreferenceStore currentUser = PreferenceStore.create(context,
				"funplay_user");

		token = md5(currentUser.get("uid", "") + "_"
				+ currentUser.get("U_password", "") + "_"
				+ currentTimestamp(date) + "_<TOKEN_SALT>");
		return token;

	}

	public static String md5(String s) {
		String token = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			BigInteger number = new BigInteger(1, messageDigest);
			// BigInteger drops leading zeros, so the hex text can be shorter than 32 characters;
			// on failure the result is "".
			String md5 = number.toString(16);
			token = md5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	public static String currentTimestamp(Date date) {
		// Seconds come from Calendar at call time.
		return Long
				.toString(Calendar.getInstance().getTimeInMillis() / 1000);
	}

}
