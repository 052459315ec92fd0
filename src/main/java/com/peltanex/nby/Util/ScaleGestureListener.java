/*
 * Passes each pinch step from a ScaleGestureDetector to the listener held by a ScaleTouchHandler,
 * as a scale factor plus focus point.
 */
package com.peltanex.nby.Util;

import android.view.ScaleGestureDetector;

/**
 * 把缩放手势转给 ScaleTouchHandler 的监听者
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleTouchHandler handler;

	ScaleGestureListener(ScaleTouchHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		handler.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true marks the step consumed, so the next factor is relative to this step
		// rather than to the gesture's start.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false here would make the detector ignore the rest of the gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
