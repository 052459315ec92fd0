/*
 * Keeps one eagerly created shared instance whose stack collects each activity passed to
 * addActivity, newest on top, as strong references.
 */
package com.peltanex.nby.Util;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的页面
 */
public class AppManager {
	private static AppManager instance = new AppManager();
	private Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
