/*
 * Toggles one category in the filter dialog. It flips the category's entry in
 * activity.selectedMap, recolors its label, shows or hides its check image, and saves or clears
 * "CategoryName" in activity.prefs, then asks the activity to re-highlight. The key for all of
 * this is the getQuanPin() value of the category at the stored position in sortItems.
 */
package com.peltanex.nby.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.R;

// 分类文字点击监听器
class CategoryToggleListener implements View.OnClickListener {

    int position;
    TextView textView;
    ImageView imageView;
    FiltrateDialogActivity activity;

    CategoryToggleListener(FiltrateDialogActivity activity, int position, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.position = position;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The map value is unboxed, so every category key must already be in selectedMap; a
        // missing key returns null and throws. Other entries in the map are not touched here.
        if (!(Boolean) activity.selectedMap.get(((Category) activity.sortItems.get(position)).getQuanPin())) {
            this.textView.setTextColor(activity.getResources().getColor(R.color.custom_theme_color));
            this.imageView.setVisibility(View.VISIBLE);
            activity.prefs.put("CategoryName", ((Category) activity.sortItems.get(position)).getQuanPin());
            activity.selectedMap.put(((Category) activity.sortItems.get(position)).getQuanPin(), true);
        }else{
            this.textView.setTextColor(activity.getResources().getColor(R.color.C666));
            this.imageView.setVisibility(View.GONE);
            activity.prefs.put("CategoryName", "");
            activity.selectedMap.put(((Category) activity.sortItems.get(position)).getQuanPin(), false);
        }
        // 排序高亮显示
        activity.highlightSort(position);
    }
}
