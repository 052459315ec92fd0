/*
 * Opens a text input dialog for one experience item when its view is clicked, and passes the
 * dialog its settings through a map stored on the owning AddExperenceTableActivity. The map
 * carries the item's ids, its list position, the text view to write back into and a WordLimit of
 * 100.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.TextView;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.R;
import com.peltanex.nby.View.TextInputDialog;

import java.util.HashMap;

	class ExperienceItemClickListener implements View.OnClickListener {
		final int position;

		final Experience model;
		final TextView view;
		final AddExperenceTableActivity activity;

		ExperienceItemClickListener(AddExperenceTableActivity activity, TextView textHint,
				Experience experience, int position) {
			this.activity = activity;
			view = textHint;
			this.model = experience;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Each click builds a new map, so values from an earlier item never reach this dialog.
			activity.dialogParams = new HashMap();
			activity.dialogParams.put("ShowType", "Experience");
			activity.dialogParams.put("WordLimit", 100);
			activity.dialogParams.put("returnView", view);
			activity.dialogParams.put("ExpId", model.getId());
			activity.dialogParams.put("localid", model.getLocalId());
			activity.dialogParams.put("LocalNodeID", 0);
			activity.dialogParams.put("NodeID", 0);
			activity.dialogParams.put("FPID", activity.fpId);
			activity.dialogParams.put("LocalPhotoPath", "");
			activity.dialogParams.put("position", position);
			TextInputDialog todayUsage = new TextInputDialog(activity,
					R.style.dlg_priority, R.layout.a_test_layout,
					activity.dialogParams, activity.nodes);
			todayUsage.show();
		}
	}
