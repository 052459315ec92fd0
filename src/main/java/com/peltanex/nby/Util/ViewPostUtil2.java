/*
 * Runs an action on the next animation step. API 16 and above delegate to
 * ViewPostUtil.postOnAnimation; older levels post the action with a 16 ms delay.
 */
package com.peltanex.nby.Util;

import android.os.Build;
import android.view.View;

public class ViewPostUtil2 {
	public static void postOnAnimation(View view, Runnable action) {
		final int SDK_INT = Build.VERSION.SDK_INT;
		if (SDK_INT >= 16) {
			ViewPostUtil.postOnAnimation(view, action);
		} else {
			view.postDelayed(action, 16);
		}

	}
}
