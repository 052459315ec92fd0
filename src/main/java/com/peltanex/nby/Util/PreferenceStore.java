/*
 * Wraps one private preferences file. get and put hand typed access to SharedDataUtil, and clear
 * wipes the whole file.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences，值按类型存取
 */
public class PreferenceStore {
	private SharedPreferences prefs;

	private PreferenceStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static PreferenceStore create(Context context, String file) {
		return new PreferenceStore(context.getSharedPreferences(file, Context.MODE_PRIVATE));
	}

	public Object get(String key, Object defaultValue) {
		return SharedDataUtil.read(prefs, key, defaultValue);
	}

	public void put(String key, Object value) {
		SharedDataUtil.write(prefs, key, value);
	}

	public void clear() {
		// commit writes synchronously and blocks until the write is done.
		prefs.edit().clear().commit();
	}
}
