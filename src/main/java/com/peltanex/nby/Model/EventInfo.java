/*
 * Plain holder for an event being booked: display text, the id of its first screening, dates,
 * hours, and two lists of costs and bookable dates. eventDateType, tid and weekDate have setters
 * only, so they can be filled but not read back through this class.
 */
package com.peltanex.nby.Model;

import java.util.Date;
import java.util.List;

/** An event to book: place, first screening, costs and bookable dates. */
public class EventInfo {
    private String cover;
    private String title;
    private String activityAddress;
    /**
     * An int with no checks, 0 when never set.
     */
    private int preBookDate;
    private String eventDateType;
    private String costType;
    private int screenId;
    private int tid;
    /**
     * The getters return the stored Date objects themselves, so changing a returned Date changes
     * this event.
     */
    private Date beginDate;
    private Date endDate;
    /**
     * The hours are strings, separate from the Date fields, and nothing links them to the dates.
     */
    private String beginHour;
    private String endHour;
    private String weekDate;
    /**
     * Both lists are kept by reference and are null until set.
     */
    private List<CostItem> costList;
    private List<CalendarDateModel> calendarList;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public int getPreBookDate() {
        return preBookDate;
    }

    public void setPreBookDate(int preBookDate) {
        this.preBookDate = preBookDate;
    }

    public void setEventDateType(String eventDateType) {
        this.eventDateType = eventDateType;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(String beginHour) {
        this.beginHour = beginHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }

    public List<CostItem> getCostList() {
        return costList;
    }

    public void setCostList(List<CostItem> costList) {
        this.costList = costList;
    }

    public List<CalendarDateModel> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(List<CalendarDateModel> calendarList) {
        this.calendarList = calendarList;
    }
}
