/*
 * Receives an upload's progress and outcome, with localId naming the node the result belongs to.
 */
package com.peltanex.nby.Util;

/**
 * 图片上传结果回调
 */
public interface UploadCallback {
	void onFailure(int errorCode, String msg, int localId);

	void onProgress(int percent);

	void onSuccess(String path, int localId);
}
