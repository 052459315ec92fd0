package com.peltanex.nby.Model;

/** A bookable date of an event. */
public class CalendarDateModel {
    private String dateStr;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
