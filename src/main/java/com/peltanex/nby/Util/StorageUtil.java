/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.peltanex.nby.Util;

import android.os.Environment;

/**
 * 外部存储状态
 */
public class StorageUtil {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
