// Stand-in for times-square's CalendarPickerView.CellClickInterceptor (shortened name d): true stops the selection.
package com.squareup.timessquare;

import java.util.Date;

public interface d {
    boolean a(Date date);
}
