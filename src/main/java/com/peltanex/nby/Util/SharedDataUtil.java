/*
 * Stores app-wide values in one private preferences file; the public get and put open it by name
 * and hand it to read and write.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用公共数据的 SharedPreferences 存取
 */
public class SharedDataUtil {
	private static final String FILE_NAME = "funplay_shared_data";

	public static Object getSharedData(Context context, String key, Object defaultValue) {
		return read(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultValue);
	}

	public static void putSharedData(Context context, String key, Object value) {
		write(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, value);
	}

	static Object read(SharedPreferences prefs, String key, Object defaultValue) {
		// Reading through getAll returns the value with the type it was stored as, whatever type
		// defaultValue has; the default is used only when the key is absent.
		Object value = prefs.getAll().get(key);
		return value == null ? defaultValue : value;
	}

	static void write(SharedPreferences prefs, String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Any other type, such as Double, is stored as its toString text, and a null value
			// given to putString removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// commit writes to disk synchronously on the calling thread.
		editor.commit();
	}
}
