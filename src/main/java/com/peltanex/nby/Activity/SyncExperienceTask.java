/*
 * Publishes a note from the edit screen in steps chosen by the note's sync state. A local draft or
 * a failed add is created with AddExperience, and then its nodes are sent through syncNodes. A
 * note already on the server sends any unsynced nodes first, and once all are synced, its cover
 * and title go to EditExperienceState. Node uploads and SyncExperienceNodeTask report back through
 * the shared EditExperienceActivity fields and run this task again after the last node.
 * onExperienceSynced closes the screen on publish, waits quietly while nodes are pending, and
 * otherwise shows a retry toast.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.Util.UploadManager;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SyncExperienceTask extends AsyncTask<Experience, Integer, Experience> {

    /**
     * This activity is shared with ImageUploadCallback and SyncExperienceNodeTask; its
     * pendingCount, pendingTotal, coverNodeId and canPublish fields carry state between the tasks.
     */
    final EditExperienceActivity activity;

    SyncExperienceTask(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Experience doInBackground(Experience... list) {
        // Redraws the progress already reached, for example by node tasks before this task was
        // started again.
        activity.progressDialog.setProgress(activity.pendingCount);
        Date nowDate = new Date();
        String sign = TokenUtil.buildToken(activity, nowDate);
        String t = TokenUtil.currentTimestamp(nowDate);
        PreferenceStore preferenceStore = PreferenceStore.create(activity, "funplay_user");
        String userId = (String) preferenceStore.get("uid", "");
        // Only list[0] is synced; any further arguments are ignored.
        Experience tobeSynced = list[0];
        SignedRequest signedRequest = new SignedRequest();

        // A note whose add failed comes back here on the next run, since the failure state is one
        // of the two states this branch matches.
        if (tobeSynced.getIsSyn() == ExperienceSyncState.ExpSyn_local_draft.getValue() ||
                tobeSynced.getIsSyn() == ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue()) {
            signedRequest.putParam("userID", userId);
            signedRequest.putParam("unix", t);
            signedRequest.putParam("signKey", sign);
            signedRequest.putParam("placeID", tobeSynced.getFpId() + "");
            signedRequest.putParam("intro", tobeSynced.getIntro());
            signedRequest.setUrl("http://api.tripnotes.example/api/1/Experiences/AddExperience");
            String response = signedRequest.fetchResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                if (message.equals("\u6210\u529f")) {
                    // The no-commit state makes onExperienceSynced wait without a toast while the
                    // node uploads run.
                    tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue());
                    tobeSynced.setId(jsonObject.getInt("ExperienceID"));
                    // coverNodeId holds the new note's server id. syncNodes writes it into each
                    // uploaded node as its FpeId, which becomes experienceID in the node add
                    // request.
                    activity.coverNodeId = jsonObject.getInt("ExperienceID");
                    tobeSynced.setAddTime(AppInfoUtil.formatDateTime(new Date()));
                    activity.experienceService.updateByLocalId(tobeSynced);
                    // The note add counts for one pendingTotal of progress, the same as each node
                    // add.
                    activity.pendingCount = activity.pendingCount + activity.pendingTotal;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    // syncNodes runs here on the background thread and returns after starting the
                    // uploads and node tasks, so this run ends in the no-commit state.
                    syncNodes();

                } else {
                    // A non-success reply marks the add failed, so the next run retries it through
                    // this branch.
                    tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue());
                    activity.experienceService.updateByLocalId(tobeSynced);
                    activity.canPublish = false;
                    activity.runOnUiThread(activity::showPublishFailed);
                }
            } catch (JSONException e) {
                tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue());
                activity.experienceService.updateByLocalId(tobeSynced);
                activity.canPublish = false;
                activity.runOnUiThread(activity::showPublishFailed);
                e.printStackTrace();
            }
        } else if (tobeSynced.getIsSyn() == ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue() || tobeSynced.getIsSyn() == ExperienceSyncState.ExpSyn_exp_publish_fail.getValue() //提交封面和标题 （修改）
                || tobeSynced.getIsSyn() == ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue() ||
                tobeSynced.getIsSyn() == ExperienceSyncState.ExpNodeSyn_update_title.getValue()) {
            // A note already on the server (a copy of a published one, or a publish that stopped
            // at a node) first sends its new and edited nodes, and waits for them as after
            // AddExperience.
            if (!activity.nodeService.isAllSynced(tobeSynced.getLocalId())) {
                // The state is reset to no-commit so onExperienceSynced waits, and coverNodeId
                // takes the existing server id for nodes that still need an FpeId.
                tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue());
                activity.experienceService.updateByServerId(tobeSynced);
                activity.coverNodeId = tobeSynced.getId();
                syncNodes();
                return tobeSynced;
            }
            SignedRequest updaterequest = new SignedRequest();
            updaterequest.putParam("userID", userId);
            updaterequest.putParam("unix", t);
            updaterequest.putParam("signKey", sign);
            updaterequest.putParam("experienceID", tobeSynced.getId() + "");
            // A cover from the server's note is its photo name already; a local photo's is looked up.
            updaterequest.putParam("Cover", tobeSynced.getCover().contains("fpexperienceNode/") ? tobeSynced.getCover()
                    : activity.nodeService.getPhotoName(tobeSynced.getLocalId(), tobeSynced.getCover()));
            // The server's title parameter is filled from the note's intro text.
            updaterequest.putParam("title", tobeSynced.getIntro());
            updaterequest.setUrl("http://api.tripnotes.example/api/1/experiences/EditExperienceState");
            String response = updaterequest.fetchResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String message = jsonObject.get("Message").toString();
                if (message.equals("\u6210\u529f")) {
                    tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_published.getValue());
                    activity.experienceService.updateByServerId(tobeSynced);
                    // Publishing sets pendingCount to 100 and shows it, then resets the bar to 0.
                    activity.pendingCount = 100;
                    activity.progressDialog.setProgress(activity.pendingCount);
                    activity.progressDialog.setProgress(0);
                } else {
                    // A failed edit gets the publish-fail state, which this edit branch accepts,
                    // so the next run sends the cover and title again.
                    tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail.getValue());
                    activity.experienceService.updateByServerId(tobeSynced);
                    activity.canPublish = false;
                    activity.runOnUiThread(activity::showPublishFailed);
                }

            } catch (JSONException e) {
                tobeSynced.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail.getValue());
                activity.experienceService.updateByServerId(tobeSynced);
                activity.canPublish = false;
                activity.runOnUiThread(activity::showPublishFailed);
                e.printStackTrace();
            }
        }
        // The note is returned whichever branch ran. A state that matched neither branch is
        // returned unchanged and, unless it is published or no-commit, leads to the retry toast.
        return tobeSynced;
    }

    /**
     * Sends the note's nodes that are not on the server as they are: new or failed photos are
     * uploaded (then added), failed or edited texts go to SyncExperienceNodeTask. The last node
     * task to finish starts this task again for the note's cover and title.
     */
    void syncNodes() {
        // A note with a local id is read by that id; otherwise it is read by its server id, which
        // nodes store as FpeId.
        List<ExperienceNode> nodes;
        if (activity.localId != 0) {
            nodes = activity.nodeService.getNodesByLocalId(activity.localId, 0, 0);
        } else {
            nodes = activity.nodeService.getNodesByFpeId(activity.serverId, 0, 0);
        }
        for (int i = 0; i < nodes.size(); i++) {
            ExperienceNode node = nodes.get(i);
            // Photo nodes that are new, failed to upload, or have a changed photo get uploaded,
            // and only these nodes are renumbered.
            if (node.getIsSyn() == NodeSyncState.ExpNodeSyn_local_draft.getValue() ||
                    node.getIsSyn() == NodeSyncState.ExpNodeSyn_Upload_Fail.getValue() || node.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover.getValue()) {

                node.setFpeId(activity.coverNodeId);
                // The node is marked in the upload state and saved before the upload begins, so a
                // second syncNodes pass does not upload it again.
                node.setIsSyn(NodeSyncState.ExpNodeSyn_picture_cross.getValue());
                // NodeNumber is the 1-based list position: with three nodes where only the third
                // is uploaded, that node gets number 3.
                node.setNodeNumber(i + 1);
                activity.nodeService.updateByLocalNodeId(node);
                LinkedHashMap<String, String> stringStringLinkedHashMap = new LinkedHashMap<>();
                stringStringLinkedHashMap.put("mytype", "experince");
                // The local node id is passed to the upload, and ImageUploadCallback looks the
                // node up by the index it receives, treating it as a local node id.
                UploadManager.getInstance().upload(activity, "experinece_node", node.getLocalNodeId(), stringStringLinkedHashMap, new ImageUploadCallback(this));
            } else if (node.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue() ||
                    node.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue()) {
                // Failed or edited-text nodes skip the upload, and SyncExperienceNodeTask chooses
                // add or edit by whether the node has a server id. Nodes in any other state, such
                // as complete or in progress, are left alone.
                new SyncExperienceNodeTask(activity).execute(node);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Experience experience) {
        onExperienceSynced(experience);
    }

    @Override
    protected void onCancelled() {

    }

    protected void onExperienceSynced(Experience experience) {
        // A published note dismisses the dialog, sets canExit and calls discardAndFinish. The
        // no-commit state does nothing, because the node tasks will run this task again.
        if (experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_published.getValue()) {
            activity.progressDialog.dismiss();
            activity.canExit = true;
            activity.discardAndFinish();
        } else if (experience.getIsSyn() == ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue()) {

        } else {
            // Every other state, including add and publish failures, ends in the retry toast.
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.exp_publish_fial_continue_post));
        }
    }

    protected void onExperienceProgress(Integer... progress) {
    }
}
