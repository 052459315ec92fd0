/*
 * Abstract base that picks a touch handler by platform level and carries the listener that
 * handlers report to.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {

	public static TouchGestureDetector create(Context context,
			TouchGestureListener listener) {

		TouchGestureDetector handler = null;

		// Below API 5 only single-pointer handling is used. Below 8, multi-pointer handling
		// without pinch is used. Otherwise the scaling handler is used.
		if (Build.VERSION.SDK_INT < 5) {
			handler = new SinglePointerTouchHandler(context);
		} else if (Build.VERSION.SDK_INT < 8) {
			handler = new MultiPointerTouchHandler(context);
		} else {
			handler = new ScaleTouchHandler(context);
		}

		// Assigned after construction, so handler constructors must not call the listener.
		handler.listener = listener;

		return handler;

	}

	TouchGestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isScaling();

}
