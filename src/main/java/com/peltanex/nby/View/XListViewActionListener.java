/*
 * Listener interface for refresh, load-more and visible-item-count change callbacks.
 */
package com.peltanex.nby.View;

public interface XListViewActionListener {

	public void onRefresh();

	public void onLoadMore();
	
	public void onScrollChanged(int visibleItemCount);

}
