/*
 * Offers one eagerly created instance through getInstance, behind a private constructor, as a
 * Thread.UncaughtExceptionHandler. Its crash-log paths are built once, at class load, under
 * external storage and under the system root.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.os.Environment;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String externalLogDir = Environment
			.getExternalStorageDirectory().getPath()
			+ "/sampleapp/Crashlog/";
	private static final String rootLogDir = Environment.getRootDirectory()
			.getPath() + "/sampleapp/Crashlog/";
	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

	}

}
