/*
 * Retries the initial comment load when the data-load area is tapped.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

class CommentRetryListener implements View.OnClickListener {

	final CommentActivity activity;

	CommentRetryListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dataloadRela:
			// Resets the screen to load state 0, then starts mode "0", which rebuilds the adapter.
			activity.showLoadState(0);
			new CommentLoadTask(activity).execute(new String[] { "0" });
			break;
		}
	}
}
