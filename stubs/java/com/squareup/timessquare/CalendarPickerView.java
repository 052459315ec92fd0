// Stand-in for times-square's CalendarPickerView: a small working month view with one cell per day from the
// first to (excluding) the last date given; the given dates are marked, and a tap selects a day unless the
// click interceptor takes it.
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This stub ignores setDecorators and the mode passed to a(SelectionMode). times-square applies
 * decorators to each cell. If minDate is not before maxDate, this stub builds an empty view, where
 * times-square throws IllegalArgumentException. A date outside the range given to a(Date) just
 * clears every highlight here, while times-square rejects it. Selecting a day only changes cell
 * backgrounds and notifies no date-selected listener.
 */
public class CalendarPickerView extends ScrollView {
    public enum SelectionMode {
        SINGLE
    }

    // The initializer returned by a(Date, Date, ArrayList): a(SelectionMode) is inMode, a(Date) withSelectedDate.
    public class FluentInitializer {
        public FluentInitializer a(SelectionMode mode) {
            return this;
        }

        public FluentInitializer a(Date date) {
            select(date);
            return this;
        }
    }

    private LinearLayout months;
    private List cells = new ArrayList();
    private d cellClickInterceptor;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        months = new LinearLayout(context);
        months.setOrientation(LinearLayout.VERTICAL);
        addView(months);
    }

    public void setDecorators(List decorators) {
    }

    public void setCellClickInterceptor(d interceptor) {
        cellClickInterceptor = interceptor;
    }

    public FluentInitializer a(Date minDate, Date maxDate, ArrayList markedDates) {
        months.removeAllViews();
        cells.clear();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        List marked = new ArrayList();
        for (Object date : markedDates) {
            marked.add(dayFormat.format((Date) date));
        }
        Calendar day = Calendar.getInstance();
        day.setTime(minDate);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        LinearLayout week = null;
        int month = -1;
        while (day.getTime().before(maxDate)) {
            if (day.get(Calendar.MONTH) != month || week == null || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                if (day.get(Calendar.MONTH) != month) {
                    month = day.get(Calendar.MONTH);
                    TextView title = new TextView(getContext());
                    title.setText(new SimpleDateFormat("yyyy年M月").format(day.getTime()));
                    title.setGravity(Gravity.CENTER);
                    months.addView(title);
                }
                week = new LinearLayout(getContext());
                week.setWeightSum(7);
                months.addView(week);
                for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
                    week.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }
            final Date date = day.getTime();
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            cell.setGravity(Gravity.CENTER);
            cell.setTag(date);
            if (marked.contains(dayFormat.format(date))) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cellClickInterceptor == null || !cellClickInterceptor.a(date)) {
                        select(date);
                    }
                }
            });
            week.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells.add(cell);
            day.add(Calendar.DATE, 1);
        }
        return new FluentInitializer();
    }

    private void select(Date date) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Object cell : cells) {
            TextView view = (TextView) cell;
            boolean selected = dayFormat.format((Date) view.getTag()).equals(dayFormat.format(date));
            view.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
