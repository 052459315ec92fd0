/*
 * Keeps the cover in its own bitmap, sized to the view in onSizeChanged, and erases touch strokes
 * into it with a CLEAR paint. onDraw shows that bitmap until cleared is set. scratchBitmap and
 * cleared are package-visible so ScratchClearChecker can read the bitmap and set the flag.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card: a grey cover over what the layout places beneath this view. A finger wipes the
 * cover away; after each lift ScratchClearChecker clears the whole cover once over 70 % is gone.
 */
public class GuaGuaKa extends View {

	Bitmap scratchBitmap;
	boolean cleared;
	private Canvas coverCanvas;
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public GuaGuaKa(Context context, AttributeSet attrs) {
		super(context, attrs);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		// The erase stroke is 30 dp wide, converted to pixels by screen density.
		erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Any size change builds a fresh grey cover, so scratching done so far is lost.
		scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		scratchBitmap.eraseColor(Color.LTGRAY);
		coverCanvas = new Canvas(scratchBitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Starts a new contour so separate strokes are not joined; the path itself is never
			// reset, and redrawing old strokes with CLEAR changes nothing.
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			coverCanvas.drawPath(path, erasePaint);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Posted so the check runs after this touch event has been fully handled.
			post(new ScratchClearChecker(this));
			break;
		}
		// Returning true keeps the move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!cleared) {
			canvas.drawBitmap(scratchBitmap, 0, 0, null);
		}
	}
}
