/*
 * After the first global layout, copies the header content's height into
 * XListViewSearch.headerHeight and unregisters itself, so the measurement happens once.
 */
package com.peltanex.nby.View;

import android.view.ViewTreeObserver;

class SearchHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

	final XListViewSearch search;
	
	SearchHeaderLayoutListener(XListViewSearch search){
		this.search = search;
	}
	
	@Override
	public void onGlobalLayout(){
		search.headerHeight = search.headerContent.getHeight();
		search.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
