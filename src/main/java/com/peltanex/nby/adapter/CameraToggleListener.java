/*
 * Click handler for the toggle buttons of CameraSelectAdapter rows; it forwards each click to the
 * adapter's AlbumItemCheckListener along with the count button given at construction.
 */
package com.peltanex.nby.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

class CameraToggleListener implements View.OnClickListener {
    final CameraSelectAdapter adapter;
    Button countButton;

    public CameraToggleListener(CameraSelectAdapter parent, Button buttonSelectCount) {
        this.adapter = parent;
        this.countButton = buttonSelectCount;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ToggleButton) {
            ToggleButton toggleButton = (ToggleButton) view;
            // The row position is read from the toggle's tag, so the adapter must have tagged the
            // toggle with an Integer.
            int position = (Integer) toggleButton.getTag();

            // The click is dropped when no items or listener are set, or when the position is
            // beyond the list, e.g. a tag of 5 on a 5-item list.
            if (this.adapter.items != null && this.adapter.listener != null &&
                position < this.adapter.items.size()) {
                this.adapter.listener.onItemChecked(toggleButton, position,
                        toggleButton.isChecked(), this.countButton);
            }
        }
    }
}
