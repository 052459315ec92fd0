/*
 * Click listener that starts XListViewSearch's load-more each time the footer is tapped.
 */
package com.peltanex.nby.View;

import android.view.View;

class SearchFooterClickListener implements View.OnClickListener {

    final XListViewSearch search;

    SearchFooterClickListener(XListViewSearch search){
        this.search = search;
	}

	@Override
    public void onClick(View p1){
        search.startLoadMore();
    }
}
