/*
 * Scroll listener with an extra callback that receives a view.
 */
package com.peltanex.nby.View;

import android.view.View;
import android.widget.AbsListView;

public interface SearchScrollListener extends AbsListView.OnScrollListener {

	public void onViewAttached(View view);

}
