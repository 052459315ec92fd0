/*
 * Scroll listener that XListViewSearch also calls, passing itself, while its header is dragged or
 * animated.
 */
package com.peltanex.nby.View;

import android.view.View;
import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener {

	public void onViewAttached(View view);

}
