/*
 * Handles taps on category rows: it puts the tapped category's id into the fragment's eventParams,
 * tracks a "clickType" event, then calls openSearch with the category name and an empty keyword.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.peltanex.nby.Util.CommonUtil;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
	final TypeFragment fragment;
	
	TypeItemClickListener(TypeFragment typeFragment){
		this.fragment = typeFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
				
		// Positions at or beyond the size of the categories list are ignored.
		if(index<fragment.categories.size()){
			// eventParams is created in initList before the adapter is set, so it exists by the
			// time any row can be tapped.
			fragment.eventParams.put("id", "" + fragment.categories.get(index).getId());
			CommonUtil.trackEvent(view.getContext(), "clickType", fragment.eventParams);
			fragment.openSearch(fragment.categories.get(index).getCategoryName(),"");
		}
		
	}
}
