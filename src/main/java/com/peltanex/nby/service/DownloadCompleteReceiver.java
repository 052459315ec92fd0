/*
 * Handles a download-complete broadcast by asking the service's DownloadManager for the finished
 * file's URI. When a URI is found, it starts an APK install activity for that file and stops the
 * service; without a URI it does nothing.
 */
package com.peltanex.nby.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 更新包下载完成后打开安装
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
	final UpdataService service;

	DownloadCompleteReceiver(UpdataService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Uri apkUri = service.downloadManager.getUriForDownloadedFile(downloadId);
		if (apkUri == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apkUri, "application/vnd.android.package-archive");
		// NEW_TASK is needed because a service context starts the activity, and the read grant
		// lets the installer open the content URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		service.startActivity(install);
		service.stopSelf();
	}
}
