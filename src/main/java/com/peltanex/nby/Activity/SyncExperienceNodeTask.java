package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SyncExperienceNodeTask extends AsyncTask<ExperienceNode, Integer, ExperienceNode> {

    final EditExperienceActivity activity;

    SyncExperienceNodeTask(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ExperienceNode doInBackground(ExperienceNode... nodes) {

        Date nowDate = new Date();
        String sign = TokenUtil.buildToken(activity, nowDate);
        String t = TokenUtil.currentTimestamp(nowDate);
        PreferenceStore preferenceStore = PreferenceStore.create(activity, "funplay_user");
        String userId = (String) preferenceStore.get("uid", "");
        ExperienceNode tobeSynced = nodes[0];
        SignedRequest signedRequest = new SignedRequest();

        if (tobeSynced.getNodeId() == 0 && (tobeSynced.getSyncState() == NodeSyncState.ExpNodeSyn_Image_upload_complete.getCode()
                || tobeSynced.getSyncState() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getCode())) { // 数据同步失败或图片上传成功，还没同步数据 （新增）
            tobeSynced.setSyncState(NodeSyncState.ExpNodeSyn_data_synchronization.getCode());
            activity.nodeService.save(tobeSynced);
            SignedRequest createrequest = new SignedRequest();
            createrequest.putParam("userID", userId);
            createrequest.putParam("unix", t);
            createrequest.putParam("signKey", sign);
            createrequest.putParam("experienceID", tobeSynced.getExperienceId() + "");
            createrequest.putParam("photo", tobeSynced.getPhoto());
            createrequest.putParam("content", tobeSynced.getContent());
            createrequest.putParam("number", tobeSynced.getNumber() + "");
            createrequest.setUrl("http://api.tripnotes.example/api/1/experiences/AddExperienceNode");
            String response = createrequest.buildSignedUrl();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                if (message.equals("\u6210\u529f")) {
                    tobeSynced.setNodeId(jsonObject.getInt("NodeID"));
                    tobeSynced.setSyncState(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getCode());
                    activity.nodeService.save(tobeSynced);
                    activity.pendingCount = activity.pendingCount + activity.pendingTotal;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    boolean isallcomplete = activity.nodeService.isFullySynced(tobeSynced.getCacheKey());
                    if (isallcomplete) {
                        Experience tempexp;
                        if (activity.isLocal.equals("local")) {
                            tempexp = activity.experienceService.getByLocalId(Integer.valueOf(activity.localId));
                        } else {
                            tempexp = activity.experienceService.getByServerId(Integer.valueOf(activity.serverId));
                        }
                        if (tempexp.getCoverPath().contains("fpexperienceNode/")) {
                            boolean nullorcomp = activity.nodeService.hasNode(tempexp.getCoverPath(), tempexp.getCoverKey());
                            if (!nullorcomp) {
                                tempexp.setSyncState(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getCode());
                            }
                        } else {
                            tempexp.setSyncState(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getCode());
                        }

                        activity.experienceService.save(tempexp);
                        new SyncExperienceTask(activity).execute(tempexp);
                    }
                } else {
                    tobeSynced.setSyncState(ExperienceSyncState.ExpSyn_exp_publish_fail.getCode());
                    activity.nodeService.save(tobeSynced);
                    activity.canPublish = false;
                }


            } catch (JSONException e) {
                tobeSynced.setSyncState(ExperienceSyncState.ExpSyn_exp_publish_fail.getCode());
                activity.nodeService.save(tobeSynced);
                activity.canPublish = false;
                activity.showPublishFailed();
                e.printStackTrace();
            }
        } else if (tobeSynced.getNodeId() != 0 && (tobeSynced.getSyncState() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover.getCode()
                || tobeSynced.getSyncState() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getCode())) {
            activity.nodeService.save(tobeSynced);
            SignedRequest updaterequest = new SignedRequest();
            updaterequest.putParam("userID", userId);
            updaterequest.putParam("unix", t);
            updaterequest.putParam("signKey", sign);
            updaterequest.putParam("experienceID", tobeSynced.getExperienceId() + "");
            updaterequest.putParam("nodeID", tobeSynced.getNodeId() + "");
            updaterequest.putParam("photo", tobeSynced.getPhoto());
            updaterequest.putParam("content", tobeSynced.getContent());
            updaterequest.putParam("number", tobeSynced.getNumber() + "");
            updaterequest.setUrl("http://api.tripnotes.example/api/1/experiences/EditExperienceNode");
            String response = updaterequest.buildSignedUrl();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                if (message.equals("\u6210\u529f")) {
                    tobeSynced.setSyncState(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getCode());
                    activity.nodeService.save(tobeSynced);
                    activity.pendingCount = activity.pendingCount + activity.pendingTotal;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    boolean isallcomplete = activity.nodeService.isFullySynced(tobeSynced.getCacheKey());
                    if (isallcomplete) {
                        Experience tempexp;
                        if (activity.isLocal.equals("local")) {
                            tempexp = activity.experienceService.getByLocalId(Integer.valueOf(activity.localId));
                        } else {
                            tempexp = activity.experienceService.getByServerId(Integer.valueOf(activity.serverId));
                        }
                        if (tempexp.getCoverPath().contains("fpexperienceNode/")) {
                            boolean nullorcomp = activity.nodeService.hasNode(tempexp.getCoverPath(), tempexp.getCoverKey());
                            if (!nullorcomp) {
                                tempexp.setSyncState(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getCode());
                            }
                        } else {
                            tempexp.setSyncState(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getCode());
                        }

                        activity.experienceService.save(tempexp);
                        new SyncExperienceTask(activity).execute(tempexp);
                    }
                } else {
                    tobeSynced.setSyncState(ExperienceSyncState.ExpSyn_exp_publish_fail.getCode());
                    activity.nodeService.save(tobeSynced);
                    activity.canPublish = false;
                }

            } catch (JSONException e) {
                tobeSynced.setSyncState(ExperienceSyncState.ExpSyn_exp_publish_fail.getCode());
                activity.nodeService.save(tobeSynced);
                activity.canPublish = false;
                activity.showPublishFailed();
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(ExperienceNode node) {
        onNodeSynced(node);
    }

    @Override
    protected void onCancelled() {

    }

    protected void onNodeSynced(ExperienceNode node) {
    }

    protected void onNodeProgress(Integer... progress) {
    }
}
