/*
 * Lists CityInfo entries grouped under letter headers. Headers are built only when the filter
 * string is empty. In that case getView compares the upper-cased first letter of each city's qp
 * value with the previous row's letter and adds a header where it changes. getPositionForSection
 * maps a letter to the first city starting with it. updateData swaps the list and the filter
 * together and refreshes the view.
 */
package com.peltanex.nby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.peltanex.nby.Model.CityInfo;
import com.peltanex.nby.R;

import java.util.List;

public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private LayoutInflater inflater;
    private List cities;
    private String filter;

    public CityAdapter(Context context, List list, String filter) {
        this.cities = list;
        this.context = context;
        this.filter = filter;
        this.inflater = ((Activity) this.context).getLayoutInflater();
    }

    // Add section to city list
    private void addSectionHeader(LinearLayout layout, CityInfo city) {
        // Adds a label and a 4-pixel divider to the row's header layout. A qp equal to "定位城市" is
        // shown whole at size 18; any other qp is shown as its upper-cased first letter at size
        // 20.
        TextView sectionLetterView = new TextView(context);
        sectionLetterView.setTextColor(Color.BLACK);
        if (city.getQp().equals("定位城市")) {
            sectionLetterView.setText(city.getQp());
            sectionLetterView.setTextSize(18);
        } else {
            sectionLetterView.setText(city.getQp().substring(0, 1).toUpperCase());
            sectionLetterView.setTextSize(20);
        }
        sectionLetterView.setPadding(5, 0, 0, 0);
        sectionLetterView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 0);
        TextView sectionDividerView = new TextView(context);
        sectionLetterView.setLayoutParams(params);
        sectionDividerView.setHeight(4);
        sectionDividerView.setBackgroundColor(context.getResources().getColor(R.color.separator));
        layout.addView(sectionLetterView);
        layout.addView(sectionDividerView);
    }

    /**
     * Replaces the data and the filter together, because the filter decides in getView whether
     * headers appear.
     */
    public void updateData(List cities, String filter) {
        this.cities = cities;
        this.filter = filter;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // The '#' section always maps to the top of the list.
        if (sectionIndex == '#') {
            return 0;
        }
        // Linear scan that returns the first match. For 'S' with qp values Beijing, Shanghai,
        // Shenzhen it returns 1; it returns -1 when no city starts with that letter.
        for (int i = 0; i < this.cities.size(); i++) {
            String l = ((CityInfo) cities.get(i)).getQp().substring(0, 1)
                    .toUpperCase();
            char firstChar = l.charAt(0);
            if (firstChar == sectionIndex) {
                return i;

            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        // Sections aren't exposed: every position reports section 0 and getSections returns null,
        // so only getPositionForSection carries data.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityInfo city = (CityInfo) this.cities.get(position);

        // A fresh row is inflated on every call instead of reusing convertView. The header layout
        // therefore starts empty, and addSectionHeader never stacks labels on a reused row.
        convertView = inflater.inflate(R.layout.city_listview_row, parent, false);
        LinearLayout sectionHeader = (LinearLayout) convertView.findViewById(R.id.section); // section header
        TextView cityName = (TextView) convertView.findViewById(R.id.textView); // city name
        TextView qpName = (TextView) convertView.findViewById(R.id.qpflag);

        qpName.setText(city.getQp());

        if (this.filter.equals("")) {
            String l = city.getQp().substring(0, 1).toUpperCase();
            char firstChar = l.charAt(0);

            // The first row always gets a header.
            if (position == 0) {
                addSectionHeader(sectionHeader, city);
            } else {
                // Index of the previous row; for position 1 the branch leaves 0, which equals
                // position - 1 anyway.
                int position_before = 0;
                if (position > 1) {
                    position_before = position - 1;
                }

                String ls = ((CityInfo) this.cities.get(position_before)).getQp()
                        .substring(0, 1).toUpperCase();
                char before_char = ls.charAt(0);
                // A header is added only where the first letter differs from the previous city's.
                // For example, Beijing then Chengdu gets a 'C' header, while Chengdu then
                // Chongqing gets none.
                if (!(firstChar == before_char)) {
                    addSectionHeader(sectionHeader, city);
                } else {
                    sectionHeader.setVisibility(View.GONE);
                }
            }
        } else  {
            // A filtered list shows no headers at all, whatever the letters.
            sectionHeader.setVisibility(View.GONE);
        }

        cityName.setText(city.getCityName());

        return convertView;
    }
}
