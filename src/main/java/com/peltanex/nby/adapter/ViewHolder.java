/*
 * Caches the child views of one inflated list row so getView can rebind a recycled row without
 * looking each view up again. It is stored as the row view's plain tag and keeps the adapter that
 * created it.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
    TextView  titleView;
    ImageView coverView;
    TextView  datetimeView;
    TextView stateView;
    RelativeLayout coverLayout;
    RelativeLayout userLayout;
	LinearLayout localLayout;
	LinearLayout serverLayout;
	LinearLayout editLocalButton;
	LinearLayout publishLocalButton;
	LinearLayout setCoverLocalButton;
	LinearLayout deleteLocalButton;
	LinearLayout lookServerButton;
	LinearLayout publishServerButton;
	LinearLayout shareServerButton;
	LinearLayout deleteServerButton;
	final ExperienceListAdapter adapter;



    protected ViewHolder(ExperienceListAdapter exportClickListenerAdapter)
    {
    this.adapter= exportClickListenerAdapter;
    }
}
