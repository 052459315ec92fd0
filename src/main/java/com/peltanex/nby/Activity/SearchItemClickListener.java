/*
 * Turns a tap on a history row into a new search. The row's hidden text becomes the keyword and is
 * saved to history, then the keyboard is hidden and a fresh load starts.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltanex.nby.R;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
  final SearchNewActivity activity;

  SearchItemClickListener(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    TextView subView = (TextView) view.findViewById(R.id.hidcontent);
    activity.keywordInput.setText(subView.getText().toString());
    // Placing the cursor after the last character lets typing continue at the end of the keyword.
    activity.keywordInput.setSelection(subView.getText().toString().length());

    activity.saveSearchHistory(subView.getText().toString());

    InputMethodManager input =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    if (input.isActive()) {
      // getCurrentFocus must be non-null here while the keyboard is active.
      input.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

    }
    // Mode -1 asks SearchLoadTask for page 1 with a new result list.
    new SearchLoadTask(activity).execute(new String[]{"-1"});
  }
}
