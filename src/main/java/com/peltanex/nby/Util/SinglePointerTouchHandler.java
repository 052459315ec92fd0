/*
 * Turns raw touch events into drag and fling calls on the listener. A gesture starts on
 * ACTION_DOWN and becomes a drag once the pointer has moved at least the touch slop. It then
 * reports each later move as a delta and, on ACTION_UP, reports a fling if the tracked velocity
 * reaches the system minimum. Subclasses change which pointer is read by overriding getEventX and
 * getEventY.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SinglePointerTouchHandler extends TouchGestureDetector {

	/**
	 * Both thresholds come from ViewConfiguration, in pixels scaled for screen density.
	 */
	final float minFlingVelocity;
	final float touchSlop;

	private VelocityTracker velocityTracker;
	private boolean dragging;
	float lastX;
	float lastY;

	public SinglePointerTouchHandler(Context context) {

		final ViewConfiguration vc = ViewConfiguration.get(context);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		touchSlop = vc.getScaledTouchSlop();

	}

	@Override
	public boolean isScaling() {

		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The raw action is compared without masking, so pointer down and up actions for extra
		// fingers match no case here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A fresh tracker is obtained per gesture and recycled on up or cancel.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastX = getEventX(event);
			lastY = getEventY(event);
			dragging = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float x = getEventX(event);
			float y = getEventY(event);

			// Until dragging starts, lastX and lastY stay at the down point, so the slop test
			// measures total distance from where the finger landed.
			float dx = x - lastX;
			float dy = y - lastY;

			if (!dragging) {
				// For example, slop 8 with dx 6 and dy 6 gives a distance of about 8.49, enough to
				// start dragging.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}

			if (dragging) {
				// The listener gets the change since the previously reported position, not an
				// absolute position.
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP:

			if (dragging && velocityTracker != null) {
				lastX = getEventX(event);
				lastY = getEventY(event);

				velocityTracker.addMovement(event);
				// A unit of 1000 gives velocities in pixels per second.
				velocityTracker.computeCurrentVelocity(1000);
				final float vX = velocityTracker.getXVelocity();
				final float vY = velocityTracker.getYVelocity();

				// The faster axis alone must reach the minimum; the two axes are not combined.
				if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
					// Velocities are negated before passing, so a finger moving right reports a
					// negative x velocity.
					listener.onFling(lastX, lastY, -vX, -vY);
				}
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;

		}
		// Returns true for every event, including actions not handled above.
		return true;
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}
}
