/*
 * Confirm handler of the update dialog. It dismisses the dialog, saves the download URL and
 * package name into a named preference store, starts the update service, then shows a toast.
 */
package com.peltanex.nby.Util;

import android.content.DialogInterface;
import android.content.Intent;

import com.peltanex.nby.R;
import com.peltanex.nby.service.UpdataService;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpdateConfirmListener(AppUpdater updater) {

		this.updater = updater;

	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {

		dialoginterface.dismiss();
		// Also dismisses the dialog through the updater's own reference.
		updater.dialog.dismiss();
		Intent intent = new Intent(updater.context, UpdataService.class);
		PreferenceStore pref = PreferenceStore.create(updater.context, "funplay_UpdateInstall");
		// The keys apkUrl and InName hold the values checkVersion took from the server response.
		// Both are written before startService is called.
		pref.put("apkUrl", updater.apkUrl);// 安装包下载地址
		pref.put("InName", updater.apkName);// 安装包名称
		updater.context.startService(intent);
		ToastUtil.showLongToast(updater.context, updater.context.getString(R.string.version_update_downlaod_new));
	}

}
