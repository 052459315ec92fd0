/*
 * Sends one experience node's text and photo name to the server and, when that leaves every node
 * of the post synced, starts the post's publish step. syncNode takes the node from params[0] and
 * picks a branch by its server id and sync state. A node with no server id whose image is
 * uploaded, or whose text failed before, is added; a node with an id whose cover or description
 * changed is edited; any other state sends nothing. The activity's nodeService, experienceDao,
 * progress counters and canSubmit flag are shared with ExperiencePublishTask and
 * NodeImageUploadListener, which start this task.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceSyncState;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class ExperienceNodeSyncTask extends AsyncTask<ExperienceNode,Integer,ExperienceNode>
{
    ExperienceNodeSyncTask(AddExperenceTableActivity activity)
    {
        super();
        this.activity=activity;
    }
    /**
     * Holds the activity whose services, DAO, progress dialog and counters every step reads and
     * writes.
     */
    final AddExperenceTableActivity activity;


    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected ExperienceNode doInBackground(ExperienceNode... params)
    {
        // The result is always null because syncNode returns null on every path; the outcome lives
        // in the node's stored sync state instead.
        ExperienceNode result=this.syncNode(params);
        return result;
    }
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        this.onProgressUpdated(values);
    }

    protected ExperienceNode syncNode(ExperienceNode ...params)
    {
        String token;
        String requestTime;
        Date currentDate = new Date();
        // Token and timestamp come from the same Date, keeping the signKey and unix parameters
        // consistent.
        token = TokenUtil.buildToken(this.activity, currentDate);
        requestTime = TokenUtil.currentTimestamp(currentDate);
        PreferenceStore pf = PreferenceStore.create(activity, "funplay_user");
        // The user id comes from the "funplay_user" preferences and defaults to an empty string
        // when absent.
        String uid = (String) pf.get("uid", "");
        // Only the first node is used; any further params are ignored.
        ExperienceNode node = params[0];
        SignedRequest sr = new SignedRequest();
        // A node id of 0 means the server has not assigned one yet, so this path creates the node
        // and stores the NodeID from the reply on success.
        if( node.getNodeId() == 0 &&
            (node.getIsSyn() ==NodeSyncState.ExpNodeSyn_Image_upload_complete.getValue()
             ||node.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue()))
        {//已经成功上传了图片，尚未开始发布文本信息。或者在文本发布过程中出现了错误。
            //开始第一次上传。
            node.setIsSyn(NodeSyncState.ExpNodeSyn_data_synchronization.getValue());
            // The in-progress state is written before the network call, so the stored node shows a
            // send under way until the reply updates it.
            this.activity.nodeService.updateByLocalNodeId(node);
            //先加入公用参数。
            sr.putParam("userID", uid);
            sr.putParam("unix", requestTime);
            sr.putParam("signKey", token);
            // experienceID ties the node to the post; ExperiencePublishTask sets this fpeId on the
            // nodes it sends for upload.
            sr.putParam("experienceID", ""+node.getFpeId());
            sr.putParam("photo", node.getPhotoName());
            sr.putParam("content", node.getNodeContent());
            // number is the node's position in the post, which ExperiencePublishTask sets to the
            // list index plus one.
            sr.putParam("number", "" + node.getNodeNumber());
            sr.setUrl("https://api.travelnotes.example/api/1/experiences/AddExperienceNode");
            String response = sr.fetchResponse();
            try {
                JSONObject json = new JSONObject(response);
                Object responseCode = json.get("Message");
                //如果返回消息为成功，刷新本地node数据。
                if (responseCode.toString().equals("成功")) {
                    node.setNodeId(json.getInt("NodeID"));
                    node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
                    this.activity.nodeService.updateByLocalNodeId(node);
                    // Each synced node advances the shared progress by editIndex; with editIndex
                    // 10, three synced nodes add 30.
                    this.activity.pendingIndex += this.activity.editIndex;
                    this.activity.progressDialog.setProgress(this.activity.pendingIndex);
                    //检查当前发帖的所有node是否同步完毕，
                    //如果全部同步完毕，则发布游记。
                    if(this.activity.nodeService.isAllSynced(node.getLocalId()))
                    {
                        //如是所有node均已经同步完毕，发布游记。
                        //获取experience。
                        Experience exp = this.activity.experienceDao.findByLocalId(this.activity.localId);
                        // A cover containing "fpexperienceNode/" names a node photo. The state
                        // moves to node-sync-complete only when hasPhoto returns false for it;
                        // otherwise the stored state is kept. The publish task starts either way.
                        if(exp.getCover().contains("fpexperienceNode/")) {
                            //判断封面是否已经在上边时完成同步。
                            if (!this.activity.nodeService.hasPhoto(exp.getCover(),exp.getLocalId())) {
                                exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                            }
                        }
                        else
                        {//标记为上传node文字成功。
                            exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                        }
                        this.activity.experienceDao.updateByLocalId(exp);
                        // ExperiencePublishTask takes exp in whatever state it now has;
                        // node-sync-complete or the earlier created-but-not-committed state both
                        // lead it to the final EditExperienceState call.
                        ExperiencePublishTask epTask = new ExperiencePublishTask(this.activity);
                        epTask.execute(exp);
                    }
                }
                else
                {
                    //如果文字上传失败，标记为节点数据同步失败。
                    node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                    this.activity.nodeService.updateByLocalNodeId(node);
                    // The failure state lets this task's add branch, and the next
                    // ExperiencePublishTask run, pick the node up again for a text-only retry.
                    this.activity.canSubmit = false;
                }
            }
            catch(JSONException je)
            {
                node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                this.activity.nodeService.updateByLocalNodeId(node);
                this.activity.canSubmit = false;
                // Only a JSON parsing failure stops the whole sync. A non-success message just
                // clears canSubmit and lets other node tasks go on.
                this.activity.stopSync();
                je.printStackTrace();
            }
        }
        else if(node.getNodeId() != 0 && (node.getIsSyn() ==NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover.getValue()
                    || node.getIsSyn() ==NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue()))
        {//这种情况下,封面信息有改动，无论是文本还是封面图片发生了改变，都需要重新编辑post。
            // This save writes the node unchanged and keeps its update state until the reply
            // arrives, unlike the add path, which first switches to the in-progress state.
            this.activity.nodeService.updateByLocalNodeId(node);
            //先加入公用参数。
            sr.putParam("userID", uid);
            sr.putParam("unix", requestTime);
            sr.putParam("signKey", token);
            sr.putParam("experienceID", ""+node.getFpeId());
            // nodeID names the node to overwrite; photo, content and number are all sent again,
            // not only the changed field.
            sr.putParam("nodeID", ""+node.getNodeId());
            sr.putParam("photo", node.getPhotoName());
            sr.putParam("content", node.getNodeContent());
            sr.putParam("number", "" + node.getNodeNumber());
            sr.setUrl("https://api.travelnotes.example/api/1/experiences/EditExperienceNode");
            String response = sr.fetchResponse();
            try {
                JSONObject json = new JSONObject(response);
                Object responseCode = json.get("Message");
                //如果返回消息为成功，刷新本地node数据。
                if (responseCode.toString().equals("成功")) {
                    // An edit reads no new id from the reply; the node keeps its existing server
                    // id.
                    node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_complete.getValue());
                    this.activity.nodeService.updateByLocalNodeId(node);
                    // Same progress step and all-synced check as the add path, so whichever node
                    // finishes last starts the publish.
                    this.activity.pendingIndex += this.activity.editIndex;
                    this.activity.progressDialog.setProgress(this.activity.pendingIndex);
                    //检查当前发帖的所有node是否同步完毕，
                    //如果全部同步完毕，则发布游记。
                    if(this.activity.nodeService.isAllSynced(node.getLocalId()))
                    {
                        //如是所有node均已经同步完毕，发布游记。
                        //获取experience。
                        Experience exp = this.activity.experienceDao.findByLocalId(this.activity.localId);
                        if(exp.getCover().contains("fpexperienceNode/")) {
                            //判断封面是否已经在上边时完成同步。
                            if (!this.activity.nodeService.hasPhoto(exp.getCover(),exp.getLocalId())) {
                                exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                            }
                        }
                        else
                        {//标记为上传node文字和封面成功。
                            exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue());
                        }
                        this.activity.experienceDao.updateByLocalId(exp);
                        ExperiencePublishTask epTask = new ExperiencePublishTask(this.activity);
                        epTask.execute(exp);
                    }
                }
                else
                {
                    //如果文字上传失败，标记为节点数据同步失败。
                    node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                    this.activity.nodeService.updateByLocalNodeId(node);
                    this.activity.canSubmit = false;
                }
            }
            catch(JSONException je)
            {
                node.setIsSyn(NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue());
                this.activity.nodeService.updateByLocalNodeId(node);
                this.activity.canSubmit = false;
                this.activity.stopSync();
                je.printStackTrace();
            }
        }
        return null;
    }
    protected void onProgressUpdated(Integer... values)
    {

    }
    protected void onNodeSynced(ExperienceNode result)
    {

    }
    protected void onCancelled()
    {
    }
    /**
     * onPostExecute forwards to onNodeSynced, which is empty here, so all visible effects happen
     * inside syncNode.
     */
    protected void onPostExecute(ExperienceNode result)
    {
        super.onPostExecute(result);
        this.onNodeSynced(result);
    }
}
