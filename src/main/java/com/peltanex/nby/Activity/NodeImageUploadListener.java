/*
 * Reports a node image upload back to the publish flow. The 50 progress report and success each
 * add half of editIndex to the shared progress. Success saves the uploaded path as the node's
 * photo name, marks the image uploaded and starts ExperienceNodeSyncTask, whose add branch accepts
 * that state. Failure marks the node upload-failed, clears canSubmit, stops the sync and shows the
 * error code and message.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.UploadCallback;

class NodeImageUploadListener implements UploadCallback
{
    NodeImageUploadListener(ExperiencePublishTask task)
    {
        super();
        this.task=task;
    }
    final ExperiencePublishTask task;

    @Override
    public void onProgress(int progress)
    {
        // Only an exact report of 50 counts. With editIndex 10 it adds 5 here and 5 on success;
        // integer division makes an editIndex of 7 add 3 each time.
        if(progress==50) {
            this.task.activity.pendingIndex += this.task.activity.editIndex/2;
            this.task.activity.progressDialog.setProgress(this.task.activity.pendingIndex);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int localNodeId)
    {
        //获取到本地的node节点，修改其状态为ExpNodeSyn_Upload_Fail。
        ExperienceNode en = this.task.activity.nodeService.getNodeByLocalNodeId(localNodeId);
        // Upload-failed is among the states ExperiencePublishTask sends for upload again after it
        // creates the post.
        en.setIsSyn(NodeSyncState.ExpNodeSyn_Upload_Fail.getValue());
        this.task.activity.nodeService.updateByLocalNodeId(en);
        this.task.activity.canSubmit = false;
        this.task.activity.stopSync();
        //打印err到错误界面。
        String error = "errorCode=" + errorCode + ",msg=" + msg;
        this.task.activity.showMessage(error);
    }

    @Override
    public void onSuccess(String path,int localNodeId)
    {
        //上传成功，取回ImagePath。
        this.task.activity.pendingIndex += this.task.activity.editIndex/2;
        this.task.activity.progressDialog.setProgress(this.task.activity.pendingIndex);
        ExperienceNode en=this.task.activity.nodeService.getNodeByLocalNodeId(localNodeId);
        en.setPhotoName(path);
        en.setIsSyn(NodeSyncState.ExpNodeSyn_Image_upload_complete.getValue());
        this.task.activity.nodeService.updateByLocalNodeId(en);
        //开始写入内容。
        ExperienceNodeSyncTask enTask=new ExperienceNodeSyncTask(this.task.activity);
        enTask.execute(en);
    }
}
