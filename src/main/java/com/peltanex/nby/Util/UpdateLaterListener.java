/*
 * Handles the dialog's later button by only dismissing the dialog. No updater state changes, so
 * the same update is offered again on the next check.
 */
package com.peltanex.nby.Util;

import android.content.DialogInterface;

class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpdateLaterListener(AppUpdater updater) {

		this.updater = updater;

	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		dialoginterface.dismiss();

	}

}
