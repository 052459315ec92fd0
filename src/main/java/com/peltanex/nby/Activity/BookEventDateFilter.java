/*
 * Handles a date from the booking calendar. Dates before startDate, after endDate, or rejected by
 * isDateSelected return true and change nothing. Any other date becomes eventDetail, is shown in
 * dateView, closes the calendar and starts BookEventCostCountTask, returning false.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import java.util.Date;

import com.peltanex.nby.Util.AppInfoUtil;

class BookEventDateFilter implements com.squareup.timessquare.d {
    final BookEventActivity activity;

    BookEventDateFilter(BookEventActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public boolean a(Date date) {
        if (date.getTime() < activity.startDate.getTime().getTime() || date.getTime() > activity.endDate.getTime().getTime()
                || ! activity.isDateSelected(date)) {
            return true;
        } else {
            // The wait layout stays until BookEventCostCountTask hides it in its result step.
            activity.waitLoadingLayout2.setVisibility(View.VISIBLE);
            activity.dateView.setText(AppInfoUtil.formatDate(date));
            activity.calendarViewLayout.setVisibility(View.GONE);
            activity.dateHintView.setVisibility(View.GONE);
            activity.dateView.setVisibility(View.VISIBLE);
            activity.eventDetail = AppInfoUtil.formatDate(date);
            activity.calendarShown = false;
            new BookEventCostCountTask(activity).execute("");
        }

        return false;
    }
}
