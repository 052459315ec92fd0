/*
 * Handles clicks for TypeFragment: the typedelay area reloads the categories, and the title layer
 * opens SearchNewActivity.
 */
package com.peltanex.nby.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltanex.nby.R;

class TypeClickListener implements View.OnClickListener {
	final TypeFragment fragment;
	
	TypeClickListener(TypeFragment typeFragment){
		this.fragment = typeFragment;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.typedelay:
			
			fragment.categoryUrl = "http://api.travelapp.example/api/1/Categorys/Categorys";
			new CategoryLoadTask(fragment).execute(new String[] { fragment.categoryUrl });
			
			// Detaching the listener stops repeated taps from starting more loads;
			// CategoryLoadTask attaches it again only if the load fails.
			fragment.delayLayout.setOnClickListener(null);
			
			break;
		case R.id.type_title_layer:			
			
			// fragment.context is the hosting activity, set in onStart, which makes the Activity
			// cast valid.
			intent = new Intent(fragment.context, SearchNewActivity.class);						
			((Activity) fragment.context).startActivity(intent);
			
			break;
		default:
			break;			
		}
	}
}
