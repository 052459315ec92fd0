/*
 * Drives both phases with run() as a self-posting Runnable: each frame adds a step to startAngle
 * and invalidates, and onDraw lays out the sectors from that angle. While turning freely the step
 * is 10 degrees; after stop() it is taken from remaining, which shrinks to zero and ends the loop.
 * start() records index, which only stop() reads.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lucky wheel of six prize sectors under a pointer at the top. start(index) sets it turning;
 * stop() slows it down until sector index rests under the pointer. Frames are posted every 16 ms.
 */
public class LuckyPanView extends View implements Runnable {

	private static final String[] PRIZES = { "一等奖", "二等奖", "三等奖", "谢谢参与", "纪念奖", "谢谢参与" };
	/**
	 * Sectors alternate these two colours; with an even sector count the last and first sectors
	 * still differ.
	 */
	private static final int[] COLORS = { 0xFFFFC300, 0xFFF17E01 };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Path pointer = new Path();
	private float startAngle;
	private float remaining;
	private int index;
	private boolean spinning;
	private boolean stopping;

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void start(int index) {
		this.index = index;
		spinning = true;
		stopping = false;
		// Drops any frame already queued so repeated starts do not run two loops at double speed.
		removeCallbacks(this);
		post(this);
	}

	/** Turns at least two more rounds, then rests with the middle of sector index at the top. */
	public void stop() {
		stopping = true;
		float sweep = 360f / PRIZES.length;
		// Canvas angles grow clockwise from three o'clock, so the top is 270 and sector index's
		// middle lies at startAngle + index*60 + 30. The offset is brought into 0..360 even when
		// Java's % is negative, then 720 is added. Example: index 2, startAngle 100:
		// 270-30-120-100 = 20, remaining = 740, and the wheel ends at 120, putting sector 2's
		// middle at 270.
		remaining = ((270 - sweep / 2 - index * sweep - startAngle) % 360 + 720) % 360 + 720;
	}

	public boolean isSpinning() {
		return spinning;
	}

	public boolean isStopping() {
		return stopping;
	}

	@Override
	public void run() {
		float step = 10;
		if (stopping) {
			// Each frame moves a twentieth of what is left, at least 1 degree and never past the
			// end: 740 gives 37, anything under 20 gives 1, so the last step lands exactly.
			step = Math.min(remaining, Math.max(1, remaining / 20));
			remaining -= step;
			if (remaining <= 0) {
				spinning = false;
				stopping = false;
			}
		}
		startAngle = (startAngle + step) % 360;
		invalidate();
		if (spinning) {
			postDelayed(this, 16);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f - getPaddingLeft();
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float sweep = 360f / PRIZES.length;
		rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		for (int i = 0; i < PRIZES.length; i++) {
			float angle = startAngle + i * sweep;
			paint.setColor(COLORS[i % 2]);
			canvas.drawArc(rect, angle, sweep, true, paint);
			double middle = Math.toRadians(angle + sweep / 2);
			paint.setColor(Color.WHITE);
			canvas.drawText(PRIZES[i], cx + (float) Math.cos(middle) * radius * 0.65f,
					cy + (float) Math.sin(middle) * radius * 0.65f, paint);
		}
		pointer.reset();
		// A red triangle with its tip pointing into the wheel from the top edge and a base one
		// sixth of the radius wide.
		pointer.moveTo(cx, cy - radius + radius / 5);
		pointer.lineTo(cx - radius / 12, cy - radius);
		pointer.lineTo(cx + radius / 12, cy - radius);
		pointer.close();
		paint.setColor(Color.RED);
		canvas.drawPath(pointer, paint);
	}
}
