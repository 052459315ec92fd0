/*
 * Gesture callbacks. onDrag receives movement deltas, and onFling receives the last position with
 * negated velocities.
 */
package com.peltanex.nby.Util;

public interface TouchGestureListener {

	void onFling(float x, float y, float velocityX, float velocityY);

	void onDrag(float x, float y);

	void onScale(float factor, float focusX, float focusY);
}
