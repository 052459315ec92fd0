/*
 * Extends single-pointer dragging to multi-touch by following one active pointer. onTouchEvent
 * updates which pointer is active and recomputes its index. It then lets the superclass run the
 * drag and fling logic, which reads coordinates through the overridden getEventX and getEventY.
 */
package com.peltanex.nby.Util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerTouchHandler extends SinglePointerTouchHandler {

	private static final int INVALID_POINTER_ID = -1;
	private int activePointerIndex = 0;
	private int activePointerId = INVALID_POINTER_ID;

	public MultiPointerTouchHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activePointerId = INVALID_POINTER_ID;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Extracts the lifted pointer's index from the action's index bits. For example, an
			// action of 0x0106 is a pointer-up for index 1.
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// When the tracked pointer lifts, tracking moves to the other one. lastX and lastY
				// reset to its position so the next move does not report a jump.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = event.getPointerId(newPointerIndex);
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
			}
			break;
		}

		// Recomputed on every event because indices can shift as pointers come and go.
		// findPointerIndex gives -1 when the id is absent.
		activePointerIndex = event.findPointerIndex(
				activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

		return super.onTouchEvent(event);
	}

	@Override
	float getEventX(MotionEvent event) {
		try {
			return event.getX(activePointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(activePointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}
}
