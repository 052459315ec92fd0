package com.peltanex.nby.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Comment list inside the place detail's scroll view; the screen sizes it to its rows
 * (setListViewHeight), so it needs no header or footer.
 */
public class MyCommentListView extends ListView {

	public MyCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
