/*
 * Receives the result of one node photo upload started by SyncExperienceTask.syncNodes and moves
 * that node through its sync states in the local store. Progress is kept in the
 * EditExperienceActivity's pendingCount. A successful upload hands the node to
 * SyncExperienceNodeTask, which creates it on the server.
 */
package com.peltanex.nby.Activity;

import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;
import com.peltanex.nby.Util.UploadCallback;

class ImageUploadCallback implements UploadCallback {

    final SyncExperienceTask task;

    ImageUploadCallback(SyncExperienceTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int percent) {
        // Half of a node's share is added at 50 percent and half on success. With pendingTotal 10
        // that is 5 and 5; with 7 it is 3 and 3.
        if (percent == 50) {
            task.activity.pendingCount = task.activity.pendingCount + task.activity.pendingTotal / 2;
            task.activity.progressDialog.setProgress(task.activity.pendingCount);
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int index) {
        // index is the local node id that the upload was started with.
        ExperienceNode node = task.activity.nodeService.getNodeByLocalNodeId(Integer.valueOf(index));
        node.setIsSyn(NodeSyncState.ExpNodeSyn_Upload_Fail.getValue());
        task.activity.nodeService.updateByLocalNodeId(node);
        task.activity.canPublish = false;
        task.activity.showPublishFailed();
        task.activity.showToast("errorCode=" + errorCode + ",msg=" + msg);
    }

    @Override
    public void onSuccess(String url, int index) {
        task.activity.pendingCount = task.activity.pendingCount + task.activity.pendingTotal / 2;
        task.activity.progressDialog.setProgress(task.activity.pendingCount);
        ExperienceNode node = task.activity.nodeService.getNodeByLocalNodeId(Integer.valueOf(index));
        node.setPhotoName(url);
        node.setIsSyn(NodeSyncState.ExpNodeSyn_Image_upload_complete.getValue());
        task.activity.nodeService.updateByLocalNodeId(node);
        new SyncExperienceNodeTask(task.activity).execute(node);
    }
}
