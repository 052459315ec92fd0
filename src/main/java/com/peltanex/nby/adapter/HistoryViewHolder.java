/*
 * Caches the label, delete icon and hidden full-text views of one history row.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    TextView valueView;
    ImageView deleteView;
    TextView hiddenView;

    final HistoryAdapter adapter;

    HistoryViewHolder(HistoryAdapter parent) {
        this.adapter = parent;
    }
}
