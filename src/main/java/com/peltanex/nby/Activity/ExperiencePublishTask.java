/*
 * Drives publishing a travel post in two passes. From draft or a failed create it creates the
 * experience on the server, stores the returned id, then starts each node's sync. Nodes needing an
 * image get an upload with NodeImageUploadListener; nodes whose text failed or changed get an
 * ExperienceNodeSyncTask. Those node tasks start this task again once all nodes are synced. In
 * that second pass, from a created, edited or failed-publish state, it sends the cover and title
 * to publish the post, and onPostExecute closes the dialog on success or shows a warning.
 */
package com.peltanex.nby.Activity;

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
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ExperiencePublishTask extends AsyncTask<Experience,Integer,Experience>
{
    ExperiencePublishTask(AddExperenceTableActivity activity)
    {
        super();
        this.activity=activity;
    }
    final AddExperenceTableActivity activity;


    @Override
    protected void onPreExecute()
    {
    }
    protected Experience doInBackground(Experience... params)
    {
        Experience result=this.publishExperience(params);
        return result;
    }
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
        this.onProgressUpdated(values);
    }

    protected Experience publishExperience(Experience ...params)
    {
        // Shows the shared progress before any request, so a second pass starts from where node
        // syncing left it.
        this.activity.progressDialog.setProgress(this.activity.pendingIndex);
        String token;
        String requestTime;
        Date currentDate = new Date();
        token = TokenUtil.buildToken(this.activity, currentDate);
        requestTime = TokenUtil.currentTimestamp(currentDate);
        PreferenceStore pf = PreferenceStore.create(activity, "funplay_user");
        String uid = (String) pf.get("uid", "");
        // Only params[0] is handled, and the branch is chosen from the state of the object passed
        // in.
        Experience exp = params[0];
        SignedRequest sr = new SignedRequest();
        // Draft and failed-create states have no server id yet, so this branch calls AddExperience
        // with the place id and intro.
        if(exp.getIsSyn()== ExperienceSyncState.ExpSyn_local_draft.getValue()
                ||exp.getIsSyn()==ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue()) {
            //先加入公用参数。
            sr.putParam("userID", uid);
            sr.putParam("unix", requestTime);
            sr.putParam("signKey", token);
            sr.putParam("placeID", "" + exp.getFpId());
            sr.putParam("intro", exp.getIntro());
            sr.setUrl("https://api.travelnotes.example/api/1/Experiences/AddExperience");
            String response = sr.fetchResponse();
            try {
                JSONObject json = new JSONObject(response);
                Object responseCode = json.get("Message");
                //如果返回消息为成功，刷新本地experience数据。
                if (responseCode.toString().equals("成功")) {
                    // This state records a created post whose nodes are not yet committed;
                    // onPublishResult shows nothing for it.
                    exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue());
                    exp.setId(json.getInt("ExperienceID"));
                    // experienceId is kept on the activity so each node below can be linked to it
                    // through setFpeId.
                    this.activity.experienceId=json.getInt("ExperienceID");
                    exp.setEditTime(AppInfoUtil.formatDateTime(new Date()));
                    this.activity.experienceDao.updateByLocalId(exp);
                    this.activity.pendingIndex+=this.activity.editIndex;
                    this.activity.progressDialog.setProgress(this.activity.pendingIndex);
                    //获得已经插入的node。
                    List<ExperienceNode> nodes=this.activity.nodeService.getNodesByLocalId(this.activity.localId,0,0);
                    for(int i=0;i<nodes.size();i++)
                    {
                        ExperienceNode n=nodes.get(i);
                        // Local, upload-failed and cover-changed nodes need their image sent, so
                        // they are linked, marked picture_cross and numbered i+1; e.g. the third
                        // node in the list gets number 3.
                        if (n.getIsSyn() == NodeSyncState.ExpNodeSyn_local_draft.getValue() ||n.getIsSyn() == NodeSyncState.ExpNodeSyn_Upload_Fail.getValue()
                               || n.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_Cover.getValue()) {
                            //首先关联该node到experience，更新experienceNode表格。
                            n.setFpeId(this.activity.experienceId);
                            //将其同步状态更新为NodeSyncState.ExpNodeSyn_picture_cross。
                            n.setIsSyn(NodeSyncState.ExpNodeSyn_picture_cross.getValue());
                            n.setNodeNumber(i + 1);
                            this.activity.nodeService.updateByLocalNodeId(n);
                            //将其上传，并在上传回调函数中启动一个保存任务。
                            LinkedHashMap<String,String> params1 = new LinkedHashMap<String,String>();
                            params1.put("mytype", "experince");
                            // The upload runs asynchronously and is keyed by the local node id;
                            // NodeImageUploadListener then stores the returned photo path and
                            // starts ExperienceNodeSyncTask for this node.
                            UploadManager.getInstance().upload(this.activity, "experinece_node", n.getLocalNodeId(), params1,new NodeImageUploadListener(this));
                        } else if (n.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_failure.getValue() ||
                                    n.getIsSyn() == NodeSyncState.ExpNodeSyn_Data_synchronization_complete_update_descript.getValue()) {
                            //如果文字未能成功同步，则启动文字上传。
                            ExperienceNodeSyncTask enTask=new ExperienceNodeSyncTask(this.activity);
                            enTask.execute(n);
                        }
                    }
                }
                else
                {//服务器返回失败。
                    // A rejected create sets failed-create, which this branch accepts again, so
                    // the next run retries AddExperience.
                    exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue());
                    this.activity.experienceDao.updateByLocalId(exp);
                    this.activity.canSubmit = false;
                    this.activity.stopSync();
                }
            }
            catch(JSONException je)
            {//游记上传失败。
                exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_sync_Fail.getValue());
                this.activity.experienceDao.updateByLocalId(exp);
                this.activity.canSubmit = false;
                this.activity.stopSync();
                je.printStackTrace();
            }
        }
        else if ((exp.getIsSyn()==ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue()||
                exp.getIsSyn()==ExperienceSyncState.ExpSyn_exp_publish_fail.getValue()||
                exp.getIsSyn()==ExperienceSyncState.ExpSyn_exp_node_sync_commplete.getValue()||
                exp.getIsSyn()==ExperienceSyncState.ExpNodeSyn_update_title.getValue())) {
            //先加入公用参数，此时已经有了ExperienceId，尚未发布。
            sr.putParam("userID", uid);
            sr.putParam("unix", requestTime);
            sr.putParam("signKey", token);
            // From these states the post already has a server id, so this branch only edits its
            // state to publish it.
            sr.putParam("experienceID", ""+exp.getId());
            // The cover sent is the uploaded photo name of the node whose local photo is the cover.
            sr.putParam("Cover", this.activity.nodeService.getPhotoName(exp.getLocalId(), exp.getCover()));
            // The intro is sent as the title.
            sr.putParam("title", exp.getIntro());
            sr.setUrl("https://api.travelnotes.example/api/1/experiences/EditExperienceState");
            String response = sr.fetchResponse();
            try {
                JSONObject json = new JSONObject(response);
                Object responseCode = json.get("Message");
                //如果返回消息为成功，刷新本地experience数据。
                if (responseCode.toString().equals("成功")) {
                    exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_published.getValue());
                    //更新数据库。
                    this.activity.experienceDao.updateByLocalId(exp);
                    // Success sets progress to 100, then resets the dialog to 0 right after.
                    this.activity.pendingIndex = 100;
                    this.activity.progressDialog.setProgress(this.activity.pendingIndex);
                    this.activity.progressDialog.setProgress(0);
                } else {
                    // A rejected publish sets publish-fail, which the edit branch accepts, so the
                    // next run retries the publish.
                    exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail.getValue());
                    this.activity.experienceDao.updateByLocalId(exp);
                    this.activity.canSubmit = false;
                    this.activity.stopSync();
                }
            } catch (JSONException je) {
                exp.setIsSyn(ExperienceSyncState.ExpSyn_exp_publish_fail.getValue());
                this.activity.experienceDao.updateByLocalId(exp);
                this.activity.canSubmit = false;
                this.activity.stopSync();
                je.printStackTrace();
            }
        }
        // exp is returned in every case, including states that matched neither branch and sent
        // nothing, and reaches onPublishResult.
        return exp;
    }
    protected void onProgressUpdated(Integer... values)
    {

    }
    protected void onPublishResult(Experience result)
    {
        // A published post closes the dialog, allows exit and drops the local draft through
        // discardExperience.
        if(result.getIsSyn()==ExperienceSyncState.ExpSyn_exp_published.getValue()) {
            this.activity.progressDialog.dismiss();
            this.activity.canExit = true;
            this.activity.discardExperience();
        }
        else if(result.getIsSyn()!=ExperienceSyncState.ExpSyn_exp_sync_commplete_node_no_commint.getValue()){
            // Every other outcome except the created-awaiting-nodes state, including a state that
            // sent nothing, shows the continue-posting warning.
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.exp_publish_fial_continue_post));
        }
    }
    protected void onCancelled()
    {
    }
    protected void onPostExecute(Experience result)
    {
        super.onPostExecute(result);
        this.onPublishResult(result);
    }
}
