/*
 * Carries one node of a travel note as plain fields with getters and setters and no logic; unset
 * ints read 0 and unset strings null. isSyn holds the int of a NodeSyncState constant. The local
 * ids sit beside fpeId and nodeId, and nothing here ties each pair together.
 */
package com.peltanex.nby.Model;

/** One node (photo or text) of a travel note: the row of TFPExperienceNode. */
public class ExperienceNode {
    private int fpeId;
    private int nodeId;
    private String photoName;
    private String nodeContent;
    /**
     * Stored as given: nothing here keeps node numbers unique or in order across the nodes of one
     * note.
     */
    private int nodeNumber;
    private int userId;
    private String addTime;
    private String editTime;
    private int localId;
    private int localNodeId;
    /**
     * Holds the int from NodeSyncState.getValue(), 0 through 8, for example 5 for
     * ExpNodeSyn_Data_synchronization_complete; with no reverse mapping here, callers compare
     * ints.
     */
    private int isSyn;
    private String localPhotoName;
    /**
     * A free string, not an enum, so any value is accepted and null means unset.
     */
    private String showType;
    private int status;

    public int getFpeId() {
        return fpeId;
    }

    public void setFpeId(int fpeId) {
        this.fpeId = fpeId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getNodeContent() {
        return nodeContent;
    }

    public void setNodeContent(String nodeContent) {
        this.nodeContent = nodeContent;
    }

    public int getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(int nodeNumber) {
        this.nodeNumber = nodeNumber;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getLocalNodeId() {
        return localNodeId;
    }

    public void setLocalNodeId(int localNodeId) {
        this.localNodeId = localNodeId;
    }

    public int getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(int isSyn) {
        this.isSyn = isSyn;
    }

    public String getLocalPhotoName() {
        return localPhotoName;
    }

    public void setLocalPhotoName(String localPhotoName) {
        this.localPhotoName = localPhotoName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
