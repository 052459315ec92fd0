/*
 * Draws the "#" and A to Z labels in equal-height cells down the view and maps touch positions
 * back to those cells. Each newly touched label goes to the SectionListener. The chosen index is
 * the only touch state: it stops repeat callbacks while a finger stays in one cell, and it resets
 * when the gesture ends.
 */
package com.peltanex.nby.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Letter bar of the city list: "#" and A to Z from top to bottom. Touching or sliding over a
 * letter passes it to the SectionListener, which scrolls the list.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SectionListener listener;
	private ListView listView;
	/**
	 * -1 means no cell is touched. Every valid index 0..26 differs from it, so the first in-range
	 * touch of a gesture reports whenever a listener is set.
	 */
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setOnTouchingLetterChangedListener(SectionListener listener) {
		this.listener = listener;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 540 px tall bar gives 20 px cells, and label i's baseline sits at 20*(i+1) -
		// 5, a quarter cell above the bottom of its cell.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The cell math inverted: y = 45 on a 540 px bar gives 45/540*27 = 2.25, which truncates
		// to index 2 ("B"). A y past the bottom gives 27 or more and is ignored below.
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else if (i != chosen && i >= 0 && i < LETTERS.length) {
			chosen = i;
			if (listener != null) {
				listener.onSelect(LETTERS[i]);
			}
		}
		// Returning true keeps the view receiving the rest of the gesture, including the move and
		// up events.
		return true;
	}
}
