/*
 * Reads the display metrics: screen width in pixels, and dp to px rounded by adding 0.5, so 10.3
 * dp at density 2 gives 21.
 */
package com.peltanex.nby.Util;

import android.content.Context;

/**
 * 屏幕宽度与 dp 转 px
 */
public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
