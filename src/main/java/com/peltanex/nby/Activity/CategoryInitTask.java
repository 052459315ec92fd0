/*
 * Loads the category list into local storage off the UI thread, then reports the outcome through
 * the shared-data key "TypeInit". doInBackground marks "initing" and then picks a path by the row
 * count from categoryService.count2(). A count of zero fetches and inserts everything, ten or more
 * succeeds without any network call, and one to nine fetches and merges by id. onPostExecute turns
 * the returned string into "inited" plus activity.initViews(), or into "initerror" otherwise. The
 * URL is the first execute argument.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 初始化分类任务
class CategoryInitTask extends AsyncTask<String, Void, String> {

    FiltrateDialogActivity activity;

    CategoryInitTask(FiltrateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... urls) {
        return parseCategories(urls);
    }

    @Override
    protected void onPostExecute(String result) {
        onInitResult(result);
    }

    protected String parseCategories(String[] urls){
        // Written on the worker thread before any check, so a reader of "TypeInit" can see
        // "initing" while the fetch is still running.
        SharedDataUtil.putSharedData(activity, "TypeInit", "initing");
        if(activity.categoryService.count2() == 0) {
            String html = NetworkUtil.fetch(urls[0].toString());
            try {
                JSONObject jsonResult = new JSONObject(html);
                if (jsonResult.get("Message").toString().equals("成功")) {
                    JSONArray categoryArray = new JSONArray(jsonResult.get("Categorys").toString());
                    // An empty array skips the return inside and falls through to the final
                    // failure string, as does a JSONException.
                    if (categoryArray.length() > 0) {
                        for (int i = 0; i < categoryArray.length(); i++) {
                            Category category = activity.parseCategory(categoryArray, i);
                            activity.categoryService.insert(category);
                        }
                        return "成功";
                    }
                } else {
                    return "初始化失败";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(activity.categoryService.count2() >=10){
            return "成功";
        }else{
            String html = NetworkUtil.fetch(urls[0].toString());
            try {
                JSONObject jsonResult = new JSONObject(html);
                if (jsonResult.get("Message").toString().equals("成功")) {
                    JSONArray categoryArray = new JSONArray(jsonResult.get("Categorys").toString());
                    if (categoryArray.length() > 0) {
                        for (int i = 0; i < categoryArray.length(); i++) {
                            Category category = activity.parseCategory(categoryArray, i);
                            // Rows are inserted only for ids that getById does not find, so
                            // rerunning this branch does not insert a second row for an id already
                            // stored.
                            Category existCategory = activity.categoryService.getById(Integer.valueOf(category.getId()));
                            if(existCategory == null){
                                activity.categoryService.insert(category);
                            }else{
                                if(existCategory != category){
                                    activity.categoryService.update(category);
                                }
                            }
                            // The parsed category is inserted when new, otherwise updated.
                        }
                        return "成功";
                    }
                } else {
                    return "初始化失败";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "初始化失败";
    }

    /**
     * Runs on the UI thread, which is why initViews is called from here and not from
     * parseCategories. Any string other than the success literal, including the one returned after
     * exceptions, ends in "initerror".
     */
    protected void onInitResult(String msgText){
        if(msgText.equals("成功")){
            SharedDataUtil.putSharedData(activity, "TypeInit", "inited");
            activity.initViews();
        }else{
            SharedDataUtil.putSharedData(activity, "TypeInit", "initerror");
        }
    }
}
