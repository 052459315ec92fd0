/*
 * Downloads the file at the updater's apkUrl to AppUpdater.apkFilePath in 1024-byte chunks on a
 * worker thread. After each read it stores a percentage in updater.progress and sends message 1 to
 * progressHandler. At end of stream it sends message 2, which that handler turns into an install.
 * Setting updater.cancelled ends the loop after the current chunk without sending 2.
 */
package com.peltanex.nby.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {

	final AppUpdater updater;

	ApkDownloadTask(AppUpdater updater) {

		this.updater = updater;

	}

	@Override
	public void run() {

		try {
			HttpURLConnection httpurlconnection;
			URL url = new URL(updater.apkUrl);
			httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.connect();
			int length = httpurlconnection.getContentLength();
			InputStream inputstream = httpurlconnection.getInputStream();
			File dir = new File("/appfiles/apk/");
			if (!dir.exists()) {

				dir.mkdir();

			}
			String apkFile = AppUpdater.apkFilePath;
			File myTempFile = new File(apkFile);
			FileOutputStream fileoutputstream = new FileOutputStream(
					myTempFile);
			byte[] arr = new byte[1024];
			int readCount = 0;
			int readTotal = 0;
			do {

				readCount = inputstream.read(arr);
				readTotal += readCount;

				// The float division keeps the ratio from truncating to 0. For example, 512 of
				// 2048 bytes gives 25.
				updater.progress = (int) (((float) readTotal / length) * 100);
				updater.progressHandler.sendEmptyMessage(1);// 用于实时更新进度条

				// This check comes after the progress message, so the final read still sends
				// message 1 before message 2.
				if (readCount <= 0) {

					updater.progressHandler.sendEmptyMessage(2);// 用于安装apk

					break;

				}

				// Only readCount bytes are written, because the last chunk is usually shorter than
				// the buffer.
				fileoutputstream.write(arr, 0, readCount);

				// The flag is checked after writing, so a cancelled download leaves a partial file
				// and sends no install message.
				if (updater.cancelled) {

					break;

				}

			} while (true);

			fileoutputstream.close();
			inputstream.close();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
