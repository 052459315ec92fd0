/*
 * Listener interface with separate callbacks for refresh and load-more requests.
 */
package com.peltanex.nby.View;

public interface OnEventOrderLoadListener {

    public void onRefresh();

    public void onLoadMore();
}
