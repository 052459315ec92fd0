/*
 * A TextView subclass that adds no behaviour, built only through a protected constructor.
 */
package com.peltanex.nby.View;

import android.widget.TextView;

/**
 * 无任何附加行为的文本框
 */
public class EmptyTextView extends TextView{

	protected EmptyTextView() {
		super(null);
	}
}
