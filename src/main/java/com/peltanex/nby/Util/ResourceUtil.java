/*
 * Looks up resource ids by name through the application context, so callers need no activity.
 */
package com.peltanex.nby.Util;

import android.content.Context;

import com.peltanex.nby.ImageLoad.MyApplication;

/**
 * 按名称取资源
 */
public class ResourceUtil {

	public static int getDrawableId(String name) {
		Context context = MyApplication.getAppContext();
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * getIdentifier yields 0 for an unknown name; getString then throws
	 * Resources.NotFoundException, while getDrawableId simply returns the 0.
	 */
	public static String getString(String name) {
		Context context = MyApplication.getAppContext();
		return context.getString(context.getResources().getIdentifier(name, "string",
				context.getPackageName()));
	}
}
