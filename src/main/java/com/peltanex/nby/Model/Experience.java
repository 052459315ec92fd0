/*
 * Holds one travel note as plain fields that setters fill and getters read, with no logic or
 * checks between them. Ints start at 0 and references at null until set, so an unset id cannot be
 * told apart from a stored 0. The nodes list is raw, so readers cast its elements themselves.
 * isSyn carries the int of an ExperienceSyncState constant.
 */
package com.peltanex.nby.Model;

import java.util.List;

/** A travel note: the row of TFunPlaceExperience plus the author and place texts the server sends. */
public class Experience {
    private int id;
    private int sceneryId;
    private int userId;
    /**
     * Both times stay as the strings received and are never parsed here, so their format is
     * whatever the source wrote, and sorting them compares text rather than instants.
     */
    private String addTime;
    private String editTime;
    private int state;
    private String intro;
    private int fpId;
    private String cover;
    private String fpTitle;
    private int hits;
    private int localId;
    /**
     * Holds the int from ExperienceSyncState.getValue(), for example 6 for ExpSyn_exp_published;
     * nothing here maps it back to a constant, so checks compare ints.
     */
    private int isSyn;
    private int isWeb;
    private String nickname;
    private String userPhoto;
    private String sceneryName;
    /**
     * Raw List: nothing checks its element type when it is set, so a wrong element only shows up
     * as a ClassCastException where a reader casts it.
     */
    private List nodes;
    private int type;
    private int nodeCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneryId() {
        return sceneryId;
    }

    public void setSceneryId(int sceneryId) {
        this.sceneryId = sceneryId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getFpId() {
        return fpId;
    }

    public void setFpId(int fpId) {
        this.fpId = fpId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFpTitle() {
        return fpTitle;
    }

    public void setFpTitle(String fpTitle) {
        this.fpTitle = fpTitle;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(int isSyn) {
        this.isSyn = isSyn;
    }

    public int getIsWeb() {
        return isWeb;
    }

    public void setIsWeb(int isWeb) {
        this.isWeb = isWeb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getSceneryName() {
        return sceneryName;
    }

    public void setSceneryName(String sceneryName) {
        this.sceneryName = sceneryName;
    }

    public List getNodes() {
        return nodes;
    }

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list are also
     * seen through getNodes.
     */
    public void setNodes(List nodes) {
        this.nodes = nodes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }
}
