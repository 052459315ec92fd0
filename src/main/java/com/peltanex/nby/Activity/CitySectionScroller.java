package com.peltanex.nby.Activity;

import com.peltanex.nby.adapter.SectionSelectListener;

class CitySectionScroller implements SectionSelectListener {

	final CityActivity activity;

	CitySectionScroller(CityActivity cityActivity) {
		this.activity = cityActivity;
	}

	@Override
	public void onSectionSelected(String s) {
		int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.listView.setSelection(position);
		}
	}
}
