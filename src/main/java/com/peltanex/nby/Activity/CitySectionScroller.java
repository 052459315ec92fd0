/*
 * Jumps the city list to the first row of a tapped index section.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.adapter.SectionListener;

class CitySectionScroller implements SectionListener {

	final CityActivity activity;

	CitySectionScroller(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	public void onSelect(String s) {
		// Only the first character of the section label is looked up; -1 means no row has it, and
		// the list is left where it is.
		int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
