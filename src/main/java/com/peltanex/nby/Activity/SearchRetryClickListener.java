/*
 * Retries a failed search in mode 0 when the tapped view is the dataloadRela row. It reaches the
 * activity through the error runnable that created this listener.
 */
package com.peltanex.nby.Activity;

import android.view.View;

import com.peltanex.nby.R;

class SearchRetryClickListener implements View.OnClickListener {
  final SearchLoadErrorRunnable task;

  SearchRetryClickListener(SearchLoadErrorRunnable task) {
    this.task = task;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dataloadRela) {
      new SearchLoadTask(task.activity).execute(new String[]{"0"});
    }
  }
}
