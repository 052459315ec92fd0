/*
 * Holds one place or event as plain fields with getters and setters and no logic, so each value is
 * kept exactly as its setter received it. Ints and doubles read 0 and references read null until
 * set. Flags such as favorite, supportBook and costFlag are strings rather than booleans, so
 * callers test them by comparing text. The item can also carry a decoded Bitmap and a single
 * Experience, alongside raw lists of comments and photos.
 */
package com.peltanex.nby.Model;

import android.graphics.Bitmap;
import java.util.Date;
import java.util.List;

/** A place or event of the feed, search and detail screens. */
public class FunPlayItem {
    private int id;
    private String title;
    private String intro;
    private String activityTime;
    private String activityAddress;
    private String tips;
    private int favoriteNum;
    /**
     * Dates are mutable and the setters store the caller's object, so changing that Date later
     * also changes this item. activityTime, beside them, is only text and is not derived from
     * these dates.
     */
    private Date startTime;
    private Date endTime;
    private String cover;
    private String cost;
    private String destinationName;
    private String howJoin;
    private String introduce;
    /**
     * lon and lat are plain doubles with no range check, and 0.0 is also what they read when never
     * set, so a real point at 0,0 looks the same as a missing one.
     */
    private double lon;
    private double lat;
    private int preBookDate;
    private int eventOrganizerId;
    private String supportBook;
    private String organizerTel;
    private String eventDateType;
    private String dataVersion;
    private String costType;
    private String organizerName;
    private String organizerPhoto;
    private String organizerDescript;
    /**
     * Kept apart from the comments list, so nothing makes this count equal the list size; the
     * server value and the loaded list can differ.
     */
    private int commentCount;
    /**
     * Raw lists: element types are not checked on set, so callers cast on read and a wrong element
     * fails only then.
     */
    private List comments;
    /**
     * Stored separately from the single experience field, so the count and the object are not
     * linked.
     */
    private int experienceCount;
    private Experience experience;
    private List photos;
    /**
     * favorite, screenFlag and costFlag are strings, so a check is a text comparison, and reading
     * one before it is set gives null.
     */
    private String favorite;
    private String screenFlag;
    private String costFlag;
    private String eventDate;
    /**
     * An int with no unit or range stated here; unset reads 0, the same as a real zero distance.
     */
    private int distance;
    private String actionUrl;
    /**
     * The item holds a strong reference to the Bitmap, so its pixels stay in memory for as long as
     * the item is reachable.
     */
    private Bitmap bitmap;
    private String traffic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getHowJoin() {
        return howJoin;
    }

    public void setHowJoin(String howJoin) {
        this.howJoin = howJoin;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setPreBookDate(int preBookDate) {
        this.preBookDate = preBookDate;
    }

    public void setEventOrganizerId(int eventOrganizerId) {
        this.eventOrganizerId = eventOrganizerId;
    }

    public String getSupportBook() {
        return supportBook;
    }

    public void setSupportBook(String supportBook) {
        this.supportBook = supportBook;
    }

    public void setOrganizerTel(String organizerTel) {
        this.organizerTel = organizerTel;
    }

    public String getEventDateType() {
        return eventDateType;
    }

    public void setEventDateType(String eventDateType) {
        this.eventDateType = eventDateType;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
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

    public String getOrganizerDescript() {
        return organizerDescript;
    }

    public void setOrganizerDescript(String organizerDescript) {
        this.organizerDescript = organizerDescript;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List getComments() {
        return comments;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    public void setExperienceCount(int experienceCount) {
        this.experienceCount = experienceCount;
    }

    public Experience getExperience() {
        return experience;
    }

    /**
     * Stores the given Experience object itself, so later edits to that object show through this
     * item.
     */
    public void setExperience(Experience experience) {
        this.experience = experience;
    }

    public void setPhotos(List photos) {
        this.photos = photos;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getScreenFlag() {
        return screenFlag;
    }

    public void setScreenFlag(String screenFlag) {
        this.screenFlag = screenFlag;
    }

    public String getCostFlag() {
        return costFlag;
    }

    public void setCostFlag(String costFlag) {
        this.costFlag = costFlag;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replacing the bitmap only drops this reference; nothing here recycles the previous Bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
}
