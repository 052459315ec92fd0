/*
 * Pages through the URLs passed in the "image_urls" extra, using ImagePagerAdapter on a
 * HackyViewPager, with a text indicator driven by PagerIndicatorListener. The starting page comes
 * from "image_index". After recreation, the "STATE_POSITION" value saved by onSaveInstanceState
 * takes its place.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.View.HackyViewPager;

public class ImagePagerActivity extends android.support.v4.app.FragmentActivity {


	HackyViewPager pager;
	TextView indicator;
	private int imagePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		imagePosition = getIntent().getIntExtra("image_index", 0);
		String[] imageUrls = getIntent().getStringArrayExtra("image_urls");
		pager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter  = new ImagePagerAdapter(this, getSupportFragmentManager(),imageUrls);
		pager.setAdapter(adapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator text starts as page 1 of the adapter's count. Later changes come only
		// through the listener set below.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
				pager.setOnPageChangeListener(new PagerIndicatorListener(this));
				 // A saved position overrides the intent's index, so rotation keeps the page being
				 // viewed.
				 if (savedInstanceState != null) {
					 imagePosition = savedInstanceState.getInt("STATE_POSITION");
			        }

			        pager.setCurrentItem(imagePosition);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read in onCreate.
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}
}
