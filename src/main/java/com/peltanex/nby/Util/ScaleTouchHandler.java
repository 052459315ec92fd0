/*
 * Adds pinch detection on top of multi-pointer dragging. Each event goes first to a
 * ScaleGestureDetector built with a listener that wraps this handler, then to the inherited drag
 * and fling logic. isScaling reports whether a pinch is in progress.
 */
package com.peltanex.nby.Util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleTouchHandler extends MultiPointerTouchHandler {
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Field initializers run after super(context) and before the constructor body, so the listener
	 * exists when the detector is built.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(
			this);

	public ScaleTouchHandler(Context context) {

		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);

	}

	@Override
	public boolean isScaling() {

		return scaleDetector.isInProgress();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
