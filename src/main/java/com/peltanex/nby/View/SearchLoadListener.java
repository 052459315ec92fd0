/*
 * Declares refresh and load-more callbacks for a search list.
 */
package com.peltanex.nby.View;

public interface SearchLoadListener
{
	public void onRefresh();
	
	public void onLoadMore();
}
