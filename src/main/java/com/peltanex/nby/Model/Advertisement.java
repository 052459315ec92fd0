/*
 * Plain data holder for one advertisement, with fourteen string fields and their getters and
 * setters. Equality and hashing use eleven of those fields and leave out adRemoteUrl, adDownload
 * and adRemark. As a result, two ads that differ only in those three fields count as equal and
 * share one entry in a HashSet or a map key.
 */
package com.peltanex.nby.Model;

import java.util.Objects;

/** An ad: the row of TAdvertisment. */
public class Advertisement {
    /**
     * The ids are strings, so they are compared by text and not by number.
     */
    private String adId;
    private String adpId;
    private String adName;
    private String adPhoto;
    private String targetHref;
    private String adTitle;
    /**
     * Both dates are kept as raw strings; nothing here parses them or checks that the start is
     * before the end.
     */
    private String startDate;
    private String endDate;
    private String adRemoteUrl;
    private String adNote;
    private String adState;
    private String adDownload;
    private String adRemark;
    private String relateCityName;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdpId() {
        return adpId;
    }

    public void setAdpId(String adpId) {
        this.adpId = adpId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdPhoto() {
        return adPhoto;
    }

    public void setAdPhoto(String adPhoto) {
        this.adPhoto = adPhoto;
    }

    public String getTargetHref() {
        return targetHref;
    }

    public void setTargetHref(String targetHref) {
        this.targetHref = targetHref;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAdRemoteUrl() {
        return adRemoteUrl;
    }

    public void setAdRemoteUrl(String adRemoteUrl) {
        this.adRemoteUrl = adRemoteUrl;
    }

    public String getAdNote() {
        return adNote;
    }

    public void setAdNote(String adNote) {
        this.adNote = adNote;
    }

    public String getAdState() {
        return adState;
    }

    public void setAdState(String adState) {
        this.adState = adState;
    }

    public String getAdDownload() {
        return adDownload;
    }

    public void setAdDownload(String adDownload) {
        this.adDownload = adDownload;
    }

    public String getAdRemark() {
        return adRemark;
    }

    public void setAdRemark(String adRemark) {
        this.adRemark = adRemark;
    }

    public String getRelateCityName() {
        return relateCityName;
    }

    public void setRelateCityName(String relateCityName) {
        this.relateCityName = relateCityName;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof returns false for null, and it also lets a subclass instance compare equal to
        // an Advertisement.
        if (!(o instanceof Advertisement)) {
            return false;
        }
        Advertisement a = (Advertisement) o;
        // Objects.equals treats two null fields as equal, so two ads with nothing set are equal.
        return Objects.equals(adId, a.adId)
                && Objects.equals(adpId, a.adpId)
                && Objects.equals(adName, a.adName)
                && Objects.equals(adPhoto, a.adPhoto)
                && Objects.equals(targetHref, a.targetHref)
                && Objects.equals(adTitle, a.adTitle)
                && Objects.equals(startDate, a.startDate)
                && Objects.equals(endDate, a.endDate)
                && Objects.equals(adNote, a.adNote)
                && Objects.equals(adState, a.adState)
                && Objects.equals(relateCityName, a.relateCityName);
    }

    @Override
    public int hashCode() {
        // Must use the same fields as equals. Adding a field to one method but not the other
        // breaks lookups in hash-based collections.
        return Objects.hash(adId, adpId, adName, adPhoto, targetHref, adTitle,
                startDate, endDate, adNote, adState, relateCityName);
    }
}
