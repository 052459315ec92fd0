/*
 * Starts a search when Enter is pressed in the keyword field, using the keyword that
 * SearchTextWatcher last stored.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
  final SearchNewActivity activity;

  SearchKeyListener(SearchNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {


    // Only the key-down half of Enter is consumed; the key-up event and all other keys fall
    // through with false.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

      InputMethodManager input =
          (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

      if (input.isActive()) {
        input.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
      }

      // searchKeyword stays null until the first edit, so an early Enter only hides the keyboard.
      // An empty string still saves and searches.
      if (activity.searchKeyword != null) {
        activity.saveSearchHistory(activity.searchKeyword);

        new SearchLoadTask(activity).execute(new String[]{"-1"});
      }

      return true;
    }

    return false;
  }
}
