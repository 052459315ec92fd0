/*
 * Holds the text and photo views of one experience node row, so getView can reuse them without
 * repeating findViewById lookups.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ExperienceViewHolder2
{
	ImageView photo;
	TextView title;
	final ExperienceDetailAdapter adapter;
	
	protected ExperienceViewHolder2(ExperienceDetailAdapter adapterInstance){
		adapter = adapterInstance;
	}
}
