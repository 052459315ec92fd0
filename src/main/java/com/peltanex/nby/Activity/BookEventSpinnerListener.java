/*
 * Reacts to the cost wheel moving: the item at the new index is loaded through loadCostItem, and
 * costItems at that index is shown in costView at costTextSize.
 */
package com.peltanex.nby.Activity;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

/**
 * 套餐选择器的数据处理
 *
 */
class BookEventSpinnerListener implements OnWheelChangedListener {
    final BookEventActivity activity;

    BookEventSpinnerListener(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        activity.loadCostItem(newValue);
        activity.costView.setText(activity.costItems[newValue]);
        activity.costView.setTextSize(activity.costTextSize);
    }
}
