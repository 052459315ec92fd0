/*
 * Shared entry point for node photo uploads; each upload call starts a new UploadTask, and
 * AsyncTask requires that call on the main thread.
 */
package com.peltanex.nby.Util;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * 上传体验节点的本地图片到文件服务器，把保存路径交给回调
 */
public class UploadManager {
	/**
	 * Read by UploadTask as the base of every request address.
	 */
	static final String UPLOAD_URL = "http://file.travelapp.example/api/1/upload";
	private static UploadManager instance = new UploadManager();

	public static UploadManager getInstance() {
		return instance;
	}

	public void upload(Context context, String type, int localNodeId,
			LinkedHashMap<String, String> params, UploadCallback callback) {
		new UploadTask(context, type, localNodeId, params, callback).execute();
	}
}
