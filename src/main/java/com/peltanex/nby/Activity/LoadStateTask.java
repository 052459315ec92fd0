/*
 * Passes a state string through an AsyncTask unchanged and then sets the fragment's list footer on
 * the UI thread. A result of "no" shows the no-more-data footer, and any other value shows the
 * load-more footer.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

/** 加载状态异步加载任务 */
class LoadStateTask extends AsyncTask {
    final FunPlayFragment fragment;

    LoadStateTask(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast to String[] only succeeds when execute is given a String[] as its argument
        // array.
        return readResult((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    /** 获取结果 */
    protected String readResult(String... params) {
        return params[0];
    }

    /** 显示结果 */
    protected void showResult(String result) {
        if (result.equals("no")) {
            fragment.listView.showNoMoreData();
        } else {
            fragment.listView.showLoadMore();
        }
    }
}
