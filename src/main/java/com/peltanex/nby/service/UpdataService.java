/*
 * Started service that downloads an update package through the system DownloadManager. Each start
 * command reads the package URL and file name from the funplay_UpdateInstall preference store. It
 * then enqueues a request that saves into the app's external downloads directory and registers a
 * DownloadCompleteReceiver for the completion broadcast. onDestroy unregisters that receiver, and
 * the service refuses binding.
 */
package com.peltanex.nby.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.peltanex.nby.Util.PreferenceStore;

/**
 * 更新安装包 下载
 *
 */
public class UpdataService extends Service {

    DownloadManager downloadManager;
    DownloadCompleteReceiver receiver;
    private String apkUrl;
    private String fileName;

    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Unregistering the previous receiver before creating a new one keeps repeated starts from
        // leaving several receivers that would each handle the same completion broadcast.
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = new DownloadCompleteReceiver(this);

        // 读取更新包的下载地址和文件名
        PreferenceStore ts = PreferenceStore.create(UpdataService.this, "funplay_UpdateInstall");
        // The stored URL must be http or https before the service starts. With the empty default,
        // the DownloadManager.Request constructor throws.
        apkUrl = ts.get("apkUrl", "").toString();
        fileName = ts.get("InName", "").toString();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        //允许的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 在下载列表中显示
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);

        downloadManager.enqueue(request);


        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // 注册广播接收下载完成
        registerReceiver(receiver, intentFilter);

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload();
        // The download itself runs in the system download process. Only the handling of the
        // completion broadcast depends on this service staying alive with its receiver registered.
        return super.onStartCommand(intent, flags, startId);
    }


}
