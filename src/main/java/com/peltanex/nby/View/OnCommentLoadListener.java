/*
 * Listener interface with one callback for refresh and one for load more.
 */
package com.peltanex.nby.View;

public interface OnCommentLoadListener {

    public void onRefresh();

    public void onLoadMore();
}
