/*
 * Listener interface that receives a new vertical scroll offset as an int.
 */
package com.peltanex.nby.View;

public interface OnScrollChangedListener {

	/**
	 * 滚动位置变化时回调此方法
	 */
	public void onScrollChanged(int y);

}
