/*
 * Caches the image, toggle and choose-button views of a CameraSelectAdapter row, with a reference
 * to that adapter.
 */
package com.peltanex.nby.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

class CameraViewHolder {
    public ImageView imageView;
    public ToggleButton toggleButton;
    public Button chooseButton;

    final CameraSelectAdapter adapter;

    CameraViewHolder(CameraSelectAdapter adapter) {
        this.adapter = adapter;
    }
}
