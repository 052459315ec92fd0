/*
 * Sends one note node to the server on a background thread. It adds the node when it has no server
 * node id yet, or edits it when it has one, and records each step in the node's sync state through
 * activity.nodeService. A successful send advances the EditExperienceActivity's progress. When
 * every node of the note is synced, the task reloads the note, may mark it node-sync complete, and
 * starts SyncExperienceTask again for the cover and title. ImageUploadCallback starts it after a
 * photo upload, and SyncExperienceTask.syncNodes starts it for failed or edited text nodes.
 */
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

    /**
     * The editing activity; this task reads and writes its services, progress counters and
     * canPublish flag from its background thread.
     */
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
        // The token and the timestamp are both built from the same Date, so the two parameters
        // describe one instant.
        String sign = TokenUtil.buildToken(activity, nowDate);
        String t = TokenUtil.currentTimestamp(nowDate);
        PreferenceStore preferenceStore = PreferenceStore.create(activity, "funplay_user");
        // The user id comes from the saved user preferences and is empty when none is stored.
        String userId = (String) preferenceStore.get("uid", "");
        ExperienceNode tobeSynced = nodes[0];
        SignedRequest signedRequest = new SignedRequest();

        // Only a node with id 0 reaches this branch; a node in these states that already holds a
        // server id matches neither branch and is left as is.
        if (tobeSynced.getNodeId() == 0 && (tobeSynced.getIsSyn() == NodeSyncState.ExpNodeSyn_Image_upload_complete.getValue()
                || tobeSynced.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue())) { // 数据同步失败或图片上传成功，还没同步数据 （新增）
            // The node is marked in progress and saved first, so syncNodes does not pick it again
            // while this request runs, since syncNodes selects neither this state nor the complete
            // one.
            tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_data_synchronization.getValue());
            activity.nodeService.updateByLocalNodeId(tobeSynced);
            SignedRequest createrequest = new SignedRequest();
            createrequest.putParam("userID", userId);
            createrequest.putParam("unix", t);
            createrequest.putParam("signKey", sign);
            // experienceID is the note's server id, which syncNodes set on the node from
            // coverNodeId before uploading its photo.
            createrequest.putParam("experienceID", tobeSynced.getFpeId() + "");
            createrequest.putParam("photo", tobeSynced.getPhotoName());
            createrequest.putParam("content", tobeSynced.getNodeContent());
            createrequest.putParam("number", tobeSynced.getNodeNumber() + "");
            createrequest.setUrl("http://api.tripnotes.example/api/1/experiences/AddExperienceNode");
            String response = createrequest.fetchResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                // This uses the same success literal as the other tasks. The server's NodeID is
                // stored, so later edits of this node take the update branch.
                if (message.equals("\u6210\u529f")) {
                    tobeSynced.setNodeId(jsonObject.getInt("NodeID"));
                    tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
                    activity.nodeService.updateByLocalNodeId(tobeSynced);
                    // Each added node advances progress by a full pendingTotal, on top of the two
                    // halves from its upload; with pendingTotal 10, a photo node moves the bar by
                    // 20.
                    activity.pendingCount = activity.pendingCount + activity.pendingTotal;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    // The check uses the note's local id, and only when it returns true is the
                    // note reloaded and SyncExperienceTask started again.
                    boolean isallcomplete = activity.nodeService.isAllSynced(tobeSynced.getLocalId());
                    if (isallcomplete) {
                        Experience tempexp;
                        // An isLocal value of "local" means the note is found by its local id; any
                        // other value means it is found by its server id.
                        if (activity.isLocal.equals("local")) {
                            tempexp = activity.experienceService.findByLocalId(Integer.valueOf(activity.localId));
                        } else {
                            tempexp = activity.experienceService.findByServerId(Integer.valueOf(activity.serverId));
                        }
                        // With a cover path containing "fpexperienceNode/", the state changes only
                        // when hasPhoto returns false; any other cover always marks the note
                        // node-sync complete.
                        if (tempexp.getCover().contains("fpexperienceNode/")) {
                            boolean nullorcomp = activity.nodeService.hasPhoto(tempexp.getCover(), tempexp.getLocalId());
                            if (!nullorcomp) {
                                tempexp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                            }
                        } else {
                            tempexp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                        }

                        // The note is saved by server id, and then SyncExperienceTask runs its
                        // edit branch, which checks isAllSynced again before sending the cover and
                        // title.
                        activity.experienceService.updateByServerId(tempexp);
                        new SyncExperienceTask(activity).execute(tempexp);
                    }
                } else {
                    // A reply with another Message marks the node failed and clears canPublish;
                    // that state brings it back into this branch on the next syncNodes pass.
                    tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                    activity.nodeService.updateByLocalNodeId(tobeSynced);
                    activity.canPublish = false;
                }


            } catch (JSONException e) {
                // Unparseable JSON is handled the same way, and also shows the publish-failed view
                // on the UI thread, since this code runs in the background.
                tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                activity.nodeService.updateByLocalNodeId(tobeSynced);
                activity.canPublish = false;
                activity.runOnUiThread(activity::showPublishFailed);
                e.printStackTrace();
            }
        } else if (tobeSynced.getNodeId() != 0 && (tobeSynced.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover.getValue()
                || tobeSynced.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue())) {
            // Update branch: a node that already has a server id and carries an edited cover or
            // text is saved by node id, then sent to EditExperienceNode with that id.
            activity.nodeService.updateByNodeId(tobeSynced);
            SignedRequest updaterequest = new SignedRequest();
            updaterequest.putParam("userID", userId);
            updaterequest.putParam("unix", t);
            updaterequest.putParam("signKey", sign);
            updaterequest.putParam("experienceID", tobeSynced.getFpeId() + "");
            updaterequest.putParam("nodeID", tobeSynced.getNodeId() + "");
            updaterequest.putParam("photo", tobeSynced.getPhotoName());
            updaterequest.putParam("content", tobeSynced.getNodeContent());
            updaterequest.putParam("number", tobeSynced.getNodeNumber() + "");
            updaterequest.setUrl("http://api.tripnotes.example/api/1/experiences/EditExperienceNode");
            String response = updaterequest.fetchResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                if (message.equals("\u6210\u529f")) {
                    // Success and failure follow the add branch, except that the node is saved by
                    // its server node id instead of its local one.
                    tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
                    activity.nodeService.updateByNodeId(tobeSynced);
                    activity.pendingCount = activity.pendingCount + activity.pendingTotal;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    boolean isallcomplete = activity.nodeService.isAllSynced(tobeSynced.getLocalId());
                    if (isallcomplete) {
                        Experience tempexp;
                        if (activity.isLocal.equals("local")) {
                            tempexp = activity.experienceService.findByLocalId(Integer.valueOf(activity.localId));
                        } else {
                            tempexp = activity.experienceService.findByServerId(Integer.valueOf(activity.serverId));
                        }
                        if (tempexp.getCover().contains("fpexperienceNode/")) {
                            boolean nullorcomp = activity.nodeService.hasPhoto(tempexp.getCover(), tempexp.getLocalId());
                            if (!nullorcomp) {
                                tempexp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                            }
                        } else {
                            tempexp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                        }

                        activity.experienceService.updateByServerId(tempexp);
                        new SyncExperienceTask(activity).execute(tempexp);
                    }
                } else {
                    tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                    activity.nodeService.updateByNodeId(tobeSynced);
                    activity.canPublish = false;
                }

            } catch (JSONException e) {
                tobeSynced.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                activity.nodeService.updateByNodeId(tobeSynced);
                activity.canPublish = false;
                activity.runOnUiThread(activity::showPublishFailed);
                e.printStackTrace();
            }
        }
        // The result is always null, because results live in the local store and the activity, so
        // onNodeSynced receives nothing to act on.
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
