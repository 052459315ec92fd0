/*
 * Thin wrapper: the action runs on the UI thread at the view's next animation frame.
 */
package com.peltanex.nby.Util;

import android.view.View;

/**
 * 在下一动画帧执行（API 16 起）
 */
public class ViewPostUtil {

	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}
}
