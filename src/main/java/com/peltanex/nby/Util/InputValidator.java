/*
 * The static helpers count width with each char above 127 as 2; the date helpers are instance
 * methods that build a new SimpleDateFormat on each call.
 */
package com.peltanex.nby.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输入校验：长度（非 ASCII 字符计 2）、邮箱，以及按格式解析和格式化日期
 */
public class InputValidator {

	public static int getLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) > 127 ? 2 : 1;
		}
		return length;
	}

	/**
	 * Cuts just before the first char that pushes the total past maxLength: "ab中" with 3 gives
	 * "ab". A supplementary char, stored as two chars, counts 4.
	 */
	public static String truncate(String text, int maxLength) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) > 127 ? 2 : 1;
			if (length > maxLength) {
				return text.substring(0, i);
			}
		}
		return text;
	}

	public static boolean isEmail(String text) {
		return text.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}

	/**
	 * Returns null when the text does not parse.
	 */
	public Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
