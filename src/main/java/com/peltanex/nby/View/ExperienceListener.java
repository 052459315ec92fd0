/*
 * Declares callbacks for refreshing content and for loading more of it.
 */
package com.peltanex.nby.View;

public interface ExperienceListener
{
	public void onRefresh();
	
	public void onLoadMore();
}
