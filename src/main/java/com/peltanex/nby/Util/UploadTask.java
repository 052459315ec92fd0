/*
 * Runs one node photo upload off the main thread: doInBackground finds the node's local photo
 * file, builds a query from type and params, streams the file as the POST body and parses the JSON
 * reply. It returns the server path on success or null on failure, leaving the reason in
 * errorMessage, and onPostExecute on the main thread turns that into onSuccess or onFailure.
 */
package com.peltanex.nby.Util;

import android.content.Context;
import android.os.AsyncTask;

import com.peltanex.nby.service.ExperienceNodeDao;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一次节点图片上传：读出本地图片，以请求体 POST 到上传地址，成功时回调服务器保存路径
 */
class UploadTask extends AsyncTask<Void, Integer, String> {
	final Context context;
	final String type;
	final int localNodeId;
	final LinkedHashMap<String, String> params;
	final UploadCallback callback;
	/**
	 * Set only on the failure paths; read by onPostExecute when the result is null.
	 */
	String errorMessage = "";

	UploadTask(Context context, String type, int localNodeId,
			LinkedHashMap<String, String> params, UploadCallback callback) {
		this.context = context;
		this.type = type;
		this.localNodeId = localNodeId;
		this.params = params;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			String path = new ExperienceNodeDao(context).getNodeByLocalNodeId(localNodeId)
					.getLocalPhotoName();
			// A node without a local photo returns an empty string, which onPostExecute hands to
			// onSuccess as the path.
			if (path == null || path.equals("")) {
				return "";
			}
			// type comes first, then params in insertion order, each key and value URL-encoded:
			// type node with a=1 gives ?type=node&a=1.
			String query = "?type=" + CommonUtil.urlEncode(type);
			for (Map.Entry<String, String> param : params.entrySet()) {
				query += "&" + CommonUtil.urlEncode(param.getKey()) + "="
						+ CommonUtil.urlEncode(param.getValue());
			}
			conn = (HttpURLConnection) new URL(UploadManager.UPLOAD_URL + query)
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			out = conn.getOutputStream();
			in = new FileInputStream(path);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			// Progress goes to 50 only once the whole body has been written; nothing finer is
			// reported.
			publishProgress(50);
			InputStream response = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The same 4096-byte buffer is reused to collect the reply.
			while ((count = response.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			response.close();
			JSONObject result = new JSONObject(body.toString("UTF-8"));
			// Only this exact Message value counts as success; any other value becomes the error
			// text.
			if (result.getString("Message").equals("成功")) {
				return result.getString("Path");
			}
			errorMessage = result.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.toString();
		} finally {
			// The finally block closes the streams and disconnects on both the success and the
			// error path.
			FileUtil.closeQuietly(in);
			FileUtil.closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String path) {
		if (path == null) {
			// -1 is the only error code this task reports.
			callback.onFailure(-1, errorMessage, localNodeId);
		} else {
			callback.onSuccess(path, localNodeId);
		}
	}
}
