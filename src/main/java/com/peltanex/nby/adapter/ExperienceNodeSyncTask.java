/*
 * Uploads one experience node to the server in the background. A node with id 0 is added, and a
 * node already on the server is edited when its sync state marks a cover or description change.
 * Each request is signed with a token, a timestamp and the stored uid. The node's resulting sync
 * state is written back to the local database. On success it advances the adapter's shared
 * progress bar and, once every node of the experience is synced, updates the experience and starts
 * ExperiencePublishTask to finish publishing; on failure it appends an error entry to the
 * adapter's tagMap.
 */
package com.peltanex.nby.adapter;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 编辑体验节点上传
 */
class ExperienceNodeSyncTask extends AsyncTask {

	/**
	 * Adapter whose context, localDb, localService, progress fields and error maps this task reads
	 * and writes; publish and upload-listener code started from the same adapter use the same
	 * fields.
	 */
	final ExperienceListAdapter owner;

	ExperienceNodeSyncTask(ExperienceListAdapter experiencelistactivity) {
		owner = experiencelistactivity;
	}

	/**
	 * Only the first element of the array is handled, and the method returns null on every path,
	 * so onPostExecute passes null to onNodeSynced.
	 */
	protected ExperienceNode syncNode(ExperienceNode anode[]) {
		Date olddate = new Date();
		// Token and timestamp come from the same Date, so both describe the same instant.
		String s1 = TokenUtil.buildToken(owner.context, olddate);
		String s8 = TokenUtil.currentTimestamp(olddate);
		// Falls back to an empty string when no uid is stored in the "funplay_user" preferences.
		String s9 = ((String) PreferenceStore
				.create(owner.context, "funplay_user").get("uid", ""));

		ExperienceNode experiencenode = anode[0];
		SignedRequest signedrequest = new SignedRequest();
		if (experiencenode.getNodeId() == 0) {
			// 节点ID为0说明是新增的节点，调用新增节点接口
			// 新增节点状态置为数据同步中

			experiencenode
					.setIsSyn(NodeSyncState.ExpNodeSyn_data_synchronization
							.getValue());
			// The in-progress state is saved before the blocking request so the local row already
			// reflects it while the upload runs.
			owner.localDb.updateByLocalNodeId(experiencenode);
			signedrequest = new SignedRequest();
			signedrequest.putParam("userID", s9);
			signedrequest.putParam("unix", s8);
			signedrequest.putParam("signKey", s1);
			// fpeId holds the server experience id, which ExperiencePublishTask assigns to each
			// node before it is synced.
			signedrequest.putParam("experienceID",
					(new StringBuilder()).append(
							experiencenode.getFpeId()).toString());
			signedrequest.putParam("photo", experiencenode.getPhotoName());
			signedrequest.putParam("content", experiencenode.getNodeContent());
			signedrequest.putParam("number",
					(new StringBuilder()).append(experiencenode.getNodeNumber())
							.toString());
			signedrequest
					.setUrl("https://api.tripapp.example/api/1/experiences/AddExperienceNode");

			// Blocks this background thread until the server answers.
			String response = signedrequest.fetchResponse();
			try {
				JSONObject jsonobject2 = new JSONObject(response);
				// Only an exact "成功" message counts as success; a missing Message key or
				// unparseable body throws JSONException and takes the failure path below.
				if (jsonobject2.get("Message").toString().equals("成功")) {
					// 如果创建修改节点成功则，置为创建数据同步完成
					experiencenode.setNodeId(jsonobject2.getInt("NodeID"));
					experiencenode
							.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete
									.getValue());
					owner.localDb.updateByLocalNodeId(experiencenode);
					// Each synced node adds one progressStep, e.g. with progressStep 10 a bar at
					// 30 moves to 40.
					owner.publishProgress = owner.publishProgress
							+ owner.progressStep;
					owner.progressDialog.setProgress(owner.publishProgress);
					// 查询某体验下节点是否全部同步完成，完成表示此体验就可以发布

					if (owner.localDb
							.isAllSynced(experiencenode
									.getLocalId())) {

						Experience experience = null;
						// The experience being published is found through publishPosition in the
						// adapter's list and reloaded from storage, by local id if it has no
						// server id yet, otherwise by server id.
						if (((Experience) owner.experiences.get(owner.publishPosition)).getId() == 0) {
							experience = owner.localService
									.findByLocalId(((Experience) owner.experiences.get(
											owner.publishPosition)).getLocalId());
						} else {
							experience = owner.localService
									.findByServerId(((Experience) owner.experiences
											.get(owner.publishPosition))
											.getId());
						}
						if (experience.getCover().contains(
								"fpexperienceNode/")) {
							// 封面为节点图片时，仅在封面未更新时标记节点同步完成
							if (!owner.localDb
									.hasPhoto(experience.getCover(),
											experience.getLocalId())) {
								experience
										.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete
												.getValue());
							}
						} else {
							experience
									.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete
											.getValue());
						}
						// Saved before the same object is passed to ExperiencePublishTask, whose
						// state-update branch only runs for a set of sync states that includes
						// node-sync-complete.
						owner.localService.updateByLocalId(experience);
						// 开始体验发布

						new ExperiencePublishTask(owner)
								.execute(new Experience[] { experience });
					}

				} else {
					// 添加编辑体验节点失败的错误信息
					experiencenode
							.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure
									.getValue());
					owner.localDb.updateByLocalNodeId(experiencenode);
					// A fresh map per error keeps earlier tagMap entries from being overwritten.
					owner.itemMap = new HashMap();
					owner.itemMap.put("type", "体验节点");
					owner.itemMap.put("opr", "添加编辑体验节点");
					owner.itemMap.put("errorMsg", "添加编辑体验节点错误");
					// Keys are the next count as a string, e.g. with two entries already present
					// the new key is "3".
					owner.tagMap.put("" + (owner.tagMap.size() + 1),
							owner.itemMap);
				}
			} catch (JSONException jsonexception) {
				experiencenode.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
				owner.localDb.updateByLocalNodeId(experiencenode);
				owner.itemMap.put("type", "体验节点");
				owner.itemMap.put("opr", "添加编辑体验节点");
				owner.itemMap.put("errorMsg", "添加编辑体验节点错误");
				owner.tagMap.put("" + (owner.tagMap.size() + 1), owner.itemMap);
				jsonexception.printStackTrace();
			}
		} else if (experiencenode.getNodeId() != 0
				&& (experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover
						.getValue() || experiencenode.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue())) {
			// Re-saves the node unchanged; its state stays at the update marker until the server
			// replies.
			owner.localDb.updateByLocalNodeId(experiencenode);
			signedrequest = new SignedRequest();
			signedrequest.putParam("userID", s9);
			signedrequest.putParam("unix", s8);
			signedrequest.putParam("signKey", s1);
			signedrequest.putParam("experienceID",
					(new StringBuilder()).append(
							experiencenode.getFpeId()).toString());
			// nodeID tells the server which existing node to edit; otherwise the parameters match
			// the add request.
			signedrequest.putParam("nodeID",
					(new StringBuilder()).append(experiencenode.getNodeId())
							.toString());
			signedrequest.putParam("photo", experiencenode.getPhotoName());
			signedrequest.putParam("content", experiencenode.getNodeContent());
			signedrequest.putParam("number",
					(new StringBuilder()).append(experiencenode.getNodeNumber())
							.toString());
			signedrequest
					.setUrl("https://api.tripapp.example/api/1/experiences/EditExperienceNode");
			String response = signedrequest.fetchResponse();
			try {
				JSONObject jsonobject3 = new JSONObject(response);
				if (jsonobject3.get("Message").toString().equals("成功")) {
					// The edit response carries no new id, so only the sync state changes.
					experiencenode
							.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete
									.getValue());
					owner.localDb.updateByLocalNodeId(experiencenode);
					owner.publishProgress = owner.publishProgress
							+ owner.progressStep;
					owner.progressDialog.setProgress(owner.publishProgress);
					// 查询某体验下节点是否全部同步完成，完成表示此体验就可以发布

					if (owner.localDb
							.isAllSynced(experiencenode
									.getLocalId())) {
						
						
						Experience experience = null;
						if (((Experience) owner.experiences.get(owner.publishPosition)).getId() == 0) {
							experience = owner.localService
									.findByLocalId(((Experience) owner.experiences.get(
											owner.publishPosition)).getLocalId());
						} else {
							experience = owner.localService
									.findByServerId(((Experience) owner.experiences
											.get(owner.publishPosition))
											.getId());
						}
						if (experience.getCover().contains(
								"fpexperienceNode/")) {
							// 封面为节点图片时，仅在封面未更新时标记节点同步完成
							if (!owner.localDb
									.hasPhoto(experience.getCover(),
											experience.getLocalId())) {
								experience
										.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete
												.getValue());
							}
						} else {
							experience
									.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete
											.getValue());
						}
						owner.localService.updateByLocalId(experience);
						// 开始体验发布

						new ExperiencePublishTask(owner)
								.execute(new Experience[] { experience });
					}
				} else {
					// Edit failures record the same error text as add failures, so the two are not
					// told apart in tagMap.
					experiencenode
							.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure
									.getValue());
					owner.localDb.updateByLocalNodeId(experiencenode);
					owner.itemMap.put("type", "体验节点");
					owner.itemMap.put("opr", "添加编辑体验节点");
					owner.itemMap.put("errorMsg", "添加编辑体验节点错误");
					owner.tagMap.put("" + (owner.tagMap.size() + 1),
							owner.itemMap);
				}
			} catch (JSONException jsonexception1) {
				experiencenode
						.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure
								.getValue());
				owner.localDb.updateByLocalNodeId(experiencenode);
				owner.itemMap.put("type", "体验节点");
				owner.itemMap.put("opr", "添加编辑体验节点");
				owner.itemMap.put("errorMsg", "添加编辑体验节点错误");
				owner.tagMap.put("" + (owner.tagMap.size() + 1),
						owner.itemMap);
				jsonexception1.printStackTrace();
			}
		}
		// No result is produced; progress and state are reported through the adapter and the
		// database instead.
		return null;
	}

	protected void onNodeProgress(Integer ainteger[]) {
	}

	protected void onNodeSynced(ExperienceNode experiencenode) {
	}

	@Override
	protected Object doInBackground(Object aobj[]) {
		// The cast holds because callers pass an ExperienceNode[] to execute.
		return syncNode((ExperienceNode[]) aobj);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object obj) {
		onNodeSynced((ExperienceNode) obj);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Object aobj[]) {
		onNodeProgress((Integer[]) aobj);
	}
}
