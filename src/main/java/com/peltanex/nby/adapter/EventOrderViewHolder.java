/*
 * Groups the text views and layouts of one event order row with the EventOrderListViewAdapter
 * passed in at construction. Nothing here sets the view fields, so whoever builds the holder must
 * assign them before the row is used.
 */
package com.peltanex.nby.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one event order row.
 */
public class EventOrderViewHolder {
	TextView timeNameView;
	TextView costView;
	TextView djView;
	TextView verifyStateView;
	TextView payStateView;
	TextView eventNameView;
	TextView costTextView;
	TextView orderNumTextView;
	TextView orderNumView;
	TextView actualNumberView;
	TextView addressView;
	LinearLayout cancelLayout;
	LinearLayout nowPayLayout;
	LinearLayout refundLayout;
	LinearLayout detailLayout;
	RelativeLayout operationLayout;
	RelativeLayout eventLayout;

	/**
	 * Set once in the constructor and never reassigned, so a holder stays tied to the adapter that
	 * created it.
	 */
	final EventOrderListViewAdapter adapter;

	EventOrderViewHolder(EventOrderListViewAdapter parent) {
		adapter = parent;
	}
}
