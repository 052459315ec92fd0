/*
 * Plain holder for one comment on a place together with the organizer's reply fields. Every field
 * has a setter, and every field except userId has a getter, so userId can be written but not read
 * back through this class.
 */
package com.peltanex.nby.Model;

/** A comment on a place with the organizer's reply. */
public class CommentItem {
    private int comId;
    /**
     * Write-only: only setUserId touches it.
     */
    private int userId;
    private String smallPhoto;
    private String nickname;
    private String content;
    /**
     * The times are preformatted strings and are not parsed here.
     */
    private String addTimeStr;
    private String replyDate;
    /**
     * Nothing here marks whether a reply exists, so callers check reply and the related fields
     * themselves, which may be null.
     */
    private String reply;
    private String organizerName;
    private String organizerPhoto;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddTimeStr() {
        return addTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        this.addTimeStr = addTimeStr;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getOrganizerName() {
        return organizerName;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public String getOrganizerPhoto() {
        return organizerPhoto;
    }

    public void setOrganizerPhoto(String organizerPhoto) {
        this.organizerPhoto = organizerPhoto;
    }
}
