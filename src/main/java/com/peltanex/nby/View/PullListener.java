/*
 * Callbacks that XListViewSearch fires when a pull or a footer tap triggers a refresh or a
 * load-more.
 */
package com.peltanex.nby.View;

public interface PullListener
{
	public void onRefresh();
	
	public void onLoadMore();
}
