/*
 * Publishes a local experience to the server in the background, in two stages. An experience
 * without a server id is created first; its new id is stored, and each local node is then either
 * sent for image upload, with NodeImageUploadListener later starting ExperienceNodeSyncTask, or
 * sent straight to ExperienceNodeSyncTask. When the last node is synced, ExperienceNodeSyncTask
 * runs this task again, and the second branch sends cover and title to mark the experience
 * published. onPublishDone then runs on the UI thread, either handing the published experience
 * back to the adapter or closing the dialog with a failure toast.
 */
package com.peltanex.nby.adapter;

import android.os.AsyncTask;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.UploadManager;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ExperiencePublishTask extends AsyncTask {

	/**
	 * Adapter holding the shared context, storage, progress dialog and error maps.
	 */
	final ExperienceListAdapter owner;

	ExperiencePublishTask(ExperienceListAdapter experiencelistactivity) {
		owner = experiencelistactivity;
	}

	/**
	 * Handles only the first experience and returns it, with its updated sync state, for
	 * onPostExecute.
	 */
	protected Experience publishExperience(Experience aexperience[]) {
		owner.progressDialog.setProgress(owner.publishProgress);
		Date date = new Date();
		// Token and timestamp share one Date so they describe the same instant.
		String s = TokenUtil.buildToken(owner.context, date);
		String s1 = TokenUtil.currentTimestamp(date);
		String s2 = (String) PreferenceStore.create(owner.context,
				"funplay_user").get("uid", "");

		Experience experience = aexperience[0];
		SignedRequest signedrequest = new SignedRequest();
		// 如果体验ID为0，则调用新增体验项
		if (experience.getId() == 0) {
			signedrequest.putParam("userID", s2);
			signedrequest.putParam("unix", s1);
			signedrequest.putParam("signKey", s);
			signedrequest.putParam("placeID",
					(new StringBuilder()).append(experience.getFpId())
							.toString());
			signedrequest.putParam("intro", experience.getIntro());
			signedrequest
					.setUrl("https://api.tripapp.example/api/1/Experiences/AddExperience");

			String response = signedrequest.fetchResponse();
			try {
				JSONObject jsonobject1 = new JSONObject(response);
				if (jsonobject1.get("Message").toString().equals("成功")) {
					experience
							.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint
									.getValue());
					// The server id is stored on the experience and also in owner.pendingCount,
					// which the node loop below copies into each node's fpeId.
					experience.setId(jsonobject1
							.getInt("ExperienceID"));
					owner.pendingCount = jsonobject1.getInt("ExperienceID");
					// The add time is set from when the upload finished.
					experience.setAddTime(AppInfoUtil
							.formatDateTime(new Date()));// 以上传完成的时间作为发表时间
					owner.localService.updateByLocalId(experience);

					owner.publishProgress += owner.progressStep;
					owner.progressDialog.setProgress(owner.publishProgress);

					List<ExperienceNode> nodes = owner.localDb.getNodesByLocalId(
							experience.getLocalId(), 0, 0);

					// Node numbers come from list position, so the third node in the list is
					// numbered 3.
					for (int j = 0; j < nodes.size(); j++) {
						ExperienceNode experiencenode = nodes.get(j);
						// 如果节点为本地草稿上传失败或封面修改完成则新建节点图片上传

						if (experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_local_draft
								.getValue()
								|| experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Upload_Fail
										.getValue()
								|| experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover
										.getValue()) {

							experiencenode.setFpeId(owner.pendingCount);
							experiencenode
									.setIsSyn(NodeSyncState.ExpNodeSyn_picture_cross
											.getValue());
							experiencenode.setNodeNumber(j + 1);
							// Saved before the upload starts because the listener reloads the node
							// by local node id and needs its fpeId and number.
							owner.localDb.updateByLocalNodeId(experiencenode);
							// 上传体验节点图片
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("mytype", "experince");
							// The callback later receives this local node id to find the node
							// again.
							UploadManager.getInstance().upload(owner.context,
									"experinece_node", experiencenode.getLocalNodeId(),
									params,
									new NodeImageUploadListener(this));

						} else if (experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure
								.getValue()
								|| experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript
										.getValue()) {
							// 如果节点进行的是数据新增修改更新操作

							new ExperienceNodeSyncTask(owner)
									.execute(new ExperienceNode[] { experiencenode });

						}
					}

				} else {
					// A rejected create marks the experience as failed, which makes onPublishDone
					// close the dialog and show the failure toast.
					owner.itemMap = new HashMap();
					owner.itemMap.put("type", "体验");
					owner.itemMap.put("opr", "添加编辑体验");
					owner.itemMap.put("errorMsg", "发表体验错误");
					owner.tagMap.put("" + (owner.tagMap.size() + 1),
							owner.itemMap);
					experience
							.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail
									.getValue());
					owner.localService.updateByLocalId(experience);
				}
			} catch (JSONException jsonexception) {
				owner.itemMap = new HashMap();
				owner.itemMap.put("type", "体验");
				owner.itemMap.put("opr", "添加编辑体验");
				owner.itemMap.put("errorMsg", "发表体验错误");
				owner.tagMap.put("" + (owner.tagMap.size() + 1),
						owner.itemMap);
				experience
						.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail
								.getValue());
				owner.localService.updateByLocalId(experience);

				jsonexception.printStackTrace();
			}
		}
		// 体验已创建，则调用更新体验状态的接口
		else if (experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint
				.getValue()
				|| experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_publish_fail
						.getValue()
				|| experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_node_sync_commplete
						.getValue()
				|| experience.getIsSyn() == ExperienceSyncState.ExpNodeSyn_update_title
						.getValue()) {
			SignedRequest signedrequest1 = new SignedRequest();
			signedrequest1.putParam("userID", s2);
			signedrequest1.putParam("unix", s1);
			signedrequest1.putParam("signKey", s);
			signedrequest1.putParam("experienceID",
					(new StringBuilder()).append(experience.getId())
							.toString());
			// 同步封面
			String s5 = owner.localDb.getPhotoName(experience.getLocalId(),
					experience.getCover());

			signedrequest1.putParam("Cover", s5);
			signedrequest1.putParam("title", experience.getIntro());
			signedrequest1
					.setUrl("https://api.tripapp.example/api/1/experiences/EditExperienceState");

			String response = signedrequest1.fetchResponse();
			try {
				JSONObject jsonobject = new JSONObject(response);
				if (jsonobject.get("Message").toString().equals("成功")) {
					// 已经发表
					experience
							.setIsSyn(ExperienceSyncState.ExpSyn_exp_published
									.getValue());
					owner.localService.updateByLocalId(experience);

					// The bar is shown full and then reset to 0 so the dialog starts empty next
					// time.
					owner.publishProgress = 100;
					owner.progressDialog.setProgress(owner.publishProgress);
					owner.progressDialog.setProgress(0);

				} else {
					owner.itemMap = new HashMap();
					owner.itemMap.put("type", "体验");
					owner.itemMap.put("opr", "添加编辑体验");
					owner.itemMap.put("errorMsg", "发表体验错误");
					owner.tagMap.put("" + (owner.tagMap.size() + 1),
							owner.itemMap);
					experience
							.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail
									.getValue());
					owner.localService.updateByLocalId(experience);

				}
			} catch (JSONException jsonexception1) {
				experience
						.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail
								.getValue());
				owner.localService.updateByLocalId(experience);

				owner.itemMap = new HashMap();
				owner.itemMap.put("type", "体验");
				owner.itemMap.put("opr", "添加编辑体验");
				owner.itemMap.put("errorMsg", "发表体验错误");
				owner.tagMap.put("" + (owner.tagMap.size() + 1),
						owner.itemMap);
				jsonexception1.printStackTrace();
			}
		}
		return experience;
	}

	protected void onPublishDone(Experience experience) {
		// Runs on the UI thread after publishExperience returns.
		if (experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_published
				.getValue()) {
			owner.progressDialog.dismiss();
			// A successful publish clears the collected errors before the adapter removes the
			// experience.
			owner.tagMap = new HashMap();
			owner.deleteAndReturn(experience);
		} else {
			if (owner.tagMap.size() > 0) {
			}
			// A created experience whose nodes are still syncing keeps the dialog open, since node
			// sync will start this task again; any other unpublished state is treated as a
			// failure.
			if (experience.getIsSyn() != ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint
					.getValue()) {

				owner.progressDialog.dismiss();
				ToastUtil.showToast(owner.context, owner.context.getResources()
						.getString(R.string.exp_publish_fial_continue_post));
				owner.tagMap = new HashMap();
			}

		}
	}

	protected void onPublishProgress(Integer ainteger[]) {
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		return publishExperience((Experience[]) aobj);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object obj) {
		onPublishDone((Experience) obj);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object aobj[]) {
		onPublishProgress((Integer[]) aobj);
	}
}
