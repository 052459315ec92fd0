/*
 * Wheel adapter over a fixed array of cost names. The base class inflates each row from
 * wheel_cost_layout, and its cost_view is then set to the name at that index, centered
 * horizontally.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.peltanex.nby.R;

/**
 * The adapter for the cost item.
 *
 */
class BookEventCostAdapter extends AbstractWheelTextAdapter {
    String[] costNames;
    private final int padding;
    final BookEventActivity activity;

    protected BookEventCostAdapter(BookEventActivity bookEventActivity, Context context, String[] costNames) {
        super(context, R.layout.wheel_cost_layout, 0);
        activity = bookEventActivity;

        this.padding = 4;
        this.costNames =costNames;
    }

    @Override
    public int getItemsCount() {
        // The wheel has one row per name; valid indexes run from 0 to length minus 1, and an empty
        // array gives no rows.
        return costNames.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView costView = (TextView) view.findViewById(R.id.cost_view);
        costView.setGravity(Gravity.CENTER_HORIZONTAL);
        costView.setText(costNames[index]);

        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Returns the same name that getItem places in cost_view.
        return costNames[index];
    }
}
