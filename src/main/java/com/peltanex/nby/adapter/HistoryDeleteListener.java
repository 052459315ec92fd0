/*
 * Deletes one search-history entry from storage and from the adapter's list, then refreshes the
 * list.
 */
package com.peltanex.nby.adapter;

import android.view.View;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.service.SearchHistoryDao;

class HistoryDeleteListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    HistoryDeleteListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        View parent = (View) view.getParent();
        // The full text comes from the hidden sibling view, not the shortened label, so a
        // truncated entry still matches its stored content.
        TextView hiddenView = (TextView) parent.findViewById(R.id.hidcontent);

        SearchHistoryDao historyDao = new SearchHistoryDao(this.adapter.getContext());
        historyDao.deleteByContent(hiddenView.getText().toString());

        // then remove the list item
        this.adapter.items.remove(this.position);
        // notify the list view
        this.adapter.notifyDataSetChanged();
    }
}
