/*
 * Shows stored SearchRecord entries as rows, each with a shortened text, a delete icon and a
 * hidden copy of the full text. Each bind attaches a new HistoryDeleteListener for the row's
 * position. That listener reads the hidden full text to delete the record from storage, so the
 * hidden view must hold the untruncated content.
 */
package com.peltanex.nby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltanex.nby.Model.SearchRecord;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.InputValidator;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter {
    /**
     * Layout inflated for each new row; it arrives as the text-view resource id.
     */
    int layoutResId;
    List items;

    public HistoryAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
        items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        HistoryViewHolder viewHolder = null;

        // get searchRecord
        SearchRecord searchRecord = (SearchRecord) getItem(position);
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            itemView = inflater.inflate(layoutResId, null);

            viewHolder = new HistoryViewHolder(this);
            viewHolder.deleteView = (ImageView) itemView.findViewById(R.id.search_history_del);
            viewHolder.valueView = (TextView) itemView.findViewById(R.id.search_history_val);
            viewHolder.hiddenView = (TextView) itemView.findViewById(R.id.hidcontent);
            // remember this ViewHolder and stick it on view
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) itemView.getTag();
        }

        String finalString = searchRecord.getSearchContent();

        // Content longer than 24 units by InputValidator's measure is cut to 24 and given "...".
        // For example, a length-30 entry shows its first 24 units plus the dots.
        int textLength = InputValidator.getLength(finalString);
        if (textLength > 24) {
            String temp = InputValidator.truncate(finalString, 24);

            finalString = temp + "...";
        }

        // add string to history
        viewHolder.valueView.setText(finalString);

        // set listener to remove button
        HistoryDeleteListener historyListener = new HistoryDeleteListener(this, position);
        // Rebinding on every getView keeps the listener's position current when a recycled row
        // shows another record.
        viewHolder.deleteView.setOnClickListener(historyListener);

        viewHolder.hiddenView.setText(searchRecord.getSearchContent());

        return itemView;
    }
}
