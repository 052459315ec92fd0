/*
 * Handles UploadManager callbacks for one node image upload. A failure marks the node
 * upload-failed and appends an error entry to the adapter's tagMap. Progress reported at exactly
 * 50 and a successful finish each add half of progressStep to the shared bar. Success also stores
 * the returned photo name, marks the image uploaded and starts ExperienceNodeSyncTask to send the
 * node's data.
 */
package com.peltanex.nby.adapter;

import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.UploadCallback;

import java.util.HashMap;

class NodeImageUploadListener implements UploadCallback {

	final ExperiencePublishTask publishTask;

	NodeImageUploadListener(ExperiencePublishTask experiencepublishtask) {
		publishTask = experiencepublishtask;
	}

	@Override
	public void onFailure(int errorCode, String msg, int localId) {
		// The node is reloaded from storage by the local id passed back from the upload.
		ExperienceNode experiencenode = publishTask.owner.localDb
				.getNodeByLocalNodeId(localId);
		experiencenode.setIsSyn(NodeSyncState.ExpNodeSyn_Upload_Fail
				.getValue());
		publishTask.owner.localDb.updateByLocalNodeId(experiencenode);
		
		publishTask.owner.itemMap = new HashMap();
		publishTask.owner.itemMap.put("type", "体验节点图片");
		publishTask.owner.itemMap.put("opr", "图片上传");
		publishTask.owner.itemMap.put("errorMsg", "图片上传失败，errorCode="+errorCode+",msg="+msg);
		publishTask.owner.tagMap.put(""
				+ (publishTask.owner.tagMap.size() + 1), publishTask.owner.itemMap);

	}

	@Override
	public void onProgress(int i) {
		if (i == 50) {

			// Integer division drops the remainder, e.g. progressStep 5 adds 2 here and 2 on
			// success, 4 in total.
			publishTask.owner.publishProgress += (publishTask.owner.progressStep / 2);
			publishTask.owner.progressDialog
					.setProgress(publishTask.owner.publishProgress);
		}
	}

	@Override
	public void onSuccess(String s, int localId) {

		publishTask.owner.publishProgress += (publishTask.owner.progressStep / 2);
		publishTask.owner.progressDialog
				.setProgress(publishTask.owner.publishProgress);

		ExperienceNode experiencenode = publishTask.owner.localDb
				.getNodeByLocalNodeId(localId);
		// The returned name is what ExperienceNodeSyncTask later sends as the node's photo
		// parameter.
		experiencenode.setPhotoName(s);
		experiencenode.setIsSyn(NodeSyncState.ExpNodeSyn_Image_upload_complete.getValue());
		publishTask.owner.localDb.updateByLocalNodeId(experiencenode);
		new ExperienceNodeSyncTask(publishTask.owner)
				.execute(new ExperienceNode[] { experiencenode });

	}

}
