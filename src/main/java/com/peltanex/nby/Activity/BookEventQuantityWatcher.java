/*
 * Keeps the booking quantity field within the activity's minCount and maxCount. onTextChanged,
 * which Android calls before afterTextChanged, resets any out-of-range or non-numeric entry to
 * minCount with a toast. afterTextChanged then stores the value, updates the total price, and sets
 * the images and listeners of the minus and plus buttons.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;

/**
 * 数量选择器的数据处理
 *
 */
class BookEventQuantityWatcher implements TextWatcher {
    final BookEventActivity activity;

    BookEventQuantityWatcher(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    @Override
    public void afterTextChanged(Editable customText) {
        if (customText != null && !TextUtils.isEmpty(customText)) {
            // Text that does not fit an int, such as letters or a number past 2147483647, changes
            // nothing.
            if (!fitsInt(customText)) {
                return;
            }
            activity.quantity = customText.toString();
            activity.updateTotalPrice();

            // Cannot fail here, because fitsInt already accepted the same text.
            int quantity  = Integer.parseInt(activity.quantity);
            // When minCount equals maxCount the buttons are left as they are.
            if (activity.minCount !=  activity.maxCount) {
                // At the minimum only the plus button stays active; at the maximum only the minus
                // button.
                if (quantity == activity.minCount ) {
                    activity.minusButton.setOnClickListener(null);
                    activity.minusImage.setBackgroundResource(R.drawable.order_decrease_gray);
                    activity. addImage.setBackgroundResource(R.drawable.order_add);
                    activity.addButton.setOnClickListener(activity);
                } else if (quantity  == activity.maxCount) {
                    activity.addButton.setOnClickListener(null);
                    activity.addImage.setBackgroundResource(R.drawable.order_add_end);
                    activity.minusImage.setBackgroundResource(R.drawable.order_decrease_blue);
                    activity.minusButton.setOnClickListener(activity);
                } else {
                    // Between the limits the minus button is set from its own comparison with
                    // minCount.
                    if (quantity > activity.minCount ) {
                        activity.minusImage.setBackgroundResource(R.drawable.order_decrease_blue);
                        activity.minusButton.setOnClickListener(activity);
                    } else {
                        activity.minusImage.setBackgroundResource(R.drawable.order_decrease_gray);
                        activity.minusButton.setOnClickListener(null);
                    }

                    if (quantity  < activity.maxCount) {
                        activity.addImage.setBackgroundResource(R.drawable.order_add);
                        activity.addButton.setOnClickListener(activity);
                    } else {
                        activity.addImage.setBackgroundResource(R.drawable.order_add_end);
                        activity.addButton.setOnClickListener(null);
                    }

                    activity.addButton.setOnClickListener(activity);
                }
            }
        } else {
            // Clearing the field leaves quantity null.
            activity.quantity = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !TextUtils.isEmpty(s)) {
            // Example: with limits 1 and 5, typing "8" or "x" sets quantity to "1", writes it back
            // into numberInput and shows "数量限制在1与5之间!".
            if (fitsInt(s) && activity.minCount <= Integer.parseInt(s.toString()) && Integer.parseInt(s.toString()) <= activity.maxCount) {
                activity.quantity = s.toString();
            } else {
                activity.quantity = String.valueOf(activity.minCount);
                activity.numberInput.setText(activity.quantity);
                CommonUtil commonUtil = new CommonUtil();
                commonUtil.showToast(activity, "数量限制在" + activity.minCount + "与" + activity.maxCount + "之间!");
            }
        }
    }

    /**
     * True only when the whole text parses as a Java int.
     */
    private static boolean fitsInt(CharSequence s) {
        try {
            Integer.parseInt(s.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
