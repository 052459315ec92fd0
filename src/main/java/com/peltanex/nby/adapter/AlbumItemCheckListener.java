/*
 * Reports a toggle's position and new checked state, passing along the selection-count button.
 */
package com.peltanex.nby.adapter;

import android.widget.Button;
import android.widget.ToggleButton;

public interface AlbumItemCheckListener {
    public void onItemChecked(ToggleButton toggleButton, int position, boolean checked, Button buttonSelectCount);
}
