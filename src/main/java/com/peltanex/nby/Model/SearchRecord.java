/*
 * Holds one search history entry as plain fields with getters and setters and no logic; unset ints
 * read 0 and unset strings null.
 */
package com.peltanex.nby.Model;

/** A search history entry: the row of TFunPlaceSearch. */
public class SearchRecord {
    private int userId;
    private String deviceId;
    private String searchContent;
    private String deviceType;
    /**
     * An int, so comparing app versions here is plain numeric ordering.
     */
    private int appVersion;
    /**
     * Text in whatever format was set, so sorting entries by it compares characters, not times.
     */
    private String searchDate;
    /**
     * A string rather than a boolean, so a sync check is a text comparison, and it reads null
     * until set.
     */
    private String isSyned;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getIsSyned() {
        return isSyned;
    }

    public void setIsSyned(String isSyned) {
        this.isSyned = isSyned;
    }
}
