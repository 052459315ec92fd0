/*
 * Pages a fixed list of views for a first-launch guide, then leaves for MainTabActivity.
 * instantiateItem adds each page to the ViewPager and, on the last page, hooks the start button to
 * GuideStartClickListener. That listener calls markFirstInDone and then openMainTab. openMainTab
 * logs an analytics event with the stored uid, stores a "location" Type parameter, starts the main
 * activity and finishes this one.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.PreferenceStore;

import java.util.HashMap;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
	private List pages;
    private Activity activity;

    HashMap analyticsParams;

	public GuidePagerAdapter(List list, Activity activity) {
		pages = list;
        this.activity = activity;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);

		// Only on the last page is the start button looked up through the container, so that
		// button must exist in the last page's layout.
		if (position == (pages.size() - 1)) {
			ImageView btnStart = (ImageView) container
					.findViewById(R.id.guide_start_btn);
			btnStart.setOnClickListener(new GuideStartClickListener(this));
		}
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Pages are their own keys: instantiateItem returns the page view itself, so identity
		// comparison is enough.
		return container == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

    // end GuidePage, enter main page
    final void openMainTab() {
        // for guide page analytic
        String uid = (String) PreferenceStore.create(this.activity, "funplay_user").get("uid", "");
        // The uid defaults to an empty string when none is stored.
        analyticsParams = new HashMap<String, String>();
        analyticsParams.put("type", "Guid");
        analyticsParams.put("userid", uid);
        CommonUtil.trackEvent(this.activity, "goHome", analyticsParams);

        Intent intent = new Intent();
        intent.setClass(activity, MainTabActivity.class);

        PreferenceStore.create(this.activity, "funplay_FunpLayParams").put("Type", "location");

        this.activity.startActivity(intent);
        // finish removes the guide from the back stack, so Back from the main screen doesn't
        // return to it.
        this.activity.finish();
    }

    final void markFirstInDone() {
        SharedPreferences preferences = this.activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flag is stored before the click handler goes on to
        // openMainTab and finishes the activity.
        editor.commit();
    }

}
