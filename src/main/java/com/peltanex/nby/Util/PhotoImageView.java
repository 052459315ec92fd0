/*
 * Switches to matrix scaling on the first pinch, then applies each pinch and drag from its
 * detector to the one Matrix it owns.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Zoomable ImageView of the gallery: a pinch (TouchGestureDetector) scales the fitted picture about
 * the fingers, and a drag then moves it.
 */
public class PhotoImageView extends ImageView implements TouchGestureListener {

	private final TouchGestureDetector detector;
	private final Matrix matrix = new Matrix();

	public PhotoImageView(Context context) {
		super(context);
		detector = TouchGestureDetector.create(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public void onScale(float factor, float focusX, float focusY) {
		// Copying the current image matrix before switching keeps the fitted layout as the
		// starting point, so the picture does not jump when zoom begins.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public void onDrag(float x, float y) {
		// Drags before the first pinch are ignored, which leaves the fitted picture in place.
		if (getScaleType() == ScaleType.MATRIX) {
			matrix.postTranslate(x, y);
			setImageMatrix(matrix);
		}
	}

	@Override
	public void onFling(float x, float y, float velocityX, float velocityY) {
	}
}
