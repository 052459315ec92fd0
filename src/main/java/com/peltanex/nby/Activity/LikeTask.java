/*
 * Sends a like or an unlike through FavoriteRequester on a worker thread. If the reply is not the
 * success string, it rolls back the like state on the detail page. The caller passes one list of
 * seven positional values, and the task copies the first six and puts the reply in slot 6, so both
 * methods share the same index layout. Slot 3 holds the action, with "add" meaning a like.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.api.FavoriteRequester;

import java.util.ArrayList;
import java.util.List;

// 点赞请求
public class LikeTask extends AsyncTask<List, Void, List> {
    FunPlayDetailActivity activity;
    public LikeTask(FunPlayDetailActivity activity){
        this.activity = activity;
    }

    @Override
    protected List doInBackground(List... params) {
        return buildRequestParams(params);
    }

    @Override
    protected void onPostExecute(List likeVals) {
        handleLikeResult(likeVals);
    }

    // 构建请求参数
    protected List buildRequestParams(List[] likeVals){
        int funPlayId = Integer.parseInt(likeVals[0].get(2).toString());
        // Slot 1 must be a FunPlayItem and slot 4 a Context, or the casts here and below throw on
        // the worker thread.
        FunPlayItem playItem = (FunPlayItem)likeVals[0].get(1);
        List result = new ArrayList();
        result.add(likeVals[0].get(0));
        result.add(likeVals[0].get(1));
        result.add(likeVals[0].get(2));
        result.add(likeVals[0].get(3));
        result.add(likeVals[0].get(4));
        result.add(likeVals[0].get(5));
        // The arguments, in order, are slot 6, slot 5, the item id as text, the action from slot
        // 3, and the Context from slot 4. The returned value becomes slot 6 of the result.
        result.add(new FavoriteRequester().updateFavorite(likeVals[0].get(6).toString(), likeVals[0].get(5).toString(), playItem.getId() + "", likeVals[0].get(3).toString(), (Context)likeVals[0].get(4)));
        return result;
    }

    // 处理点赞结果
    protected void handleLikeResult(List likeVals){
        if(likeVals.get(3).toString().equals("add")){
            // 请求未成功
            if(!likeVals.get(6).toString().equals("成功")){
                // 恢复原来的点赞数和点赞状态
                activity.funPlay.setFavorite("否");
                // Rolling back a failed like lowers the count but never below zero: 5 becomes 4,
                // and 0 stays 0.
                if(activity.funPlay.getFavoriteNum() <= 0){
                    activity.funPlay.setFavoriteNum(0);
                }else{
                    activity.funPlay.setFavoriteNum(activity.funPlay.getFavoriteNum() - 1);
                }
                activity.shareButtonImage.setImageResource(R.drawable.like);
                // 显示请求错误信息
                ToastUtil.showToast(activity.context, likeVals.get(6).toString());
            }
        }else{
            // 请求未成功
            if(!likeVals.get(6).toString().equals("成功")){
                // 恢复原来的点赞数和点赞状态
                activity.funPlay.setFavorite("是");
                // Rolling back a failed unlike adds one back and restores the liked icon; no upper
                // bound is applied.
                activity.funPlay.setFavoriteNum(activity.funPlay.getFavoriteNum() + 1);
                activity.shareButtonImage.setImageResource(R.drawable.liked);
                // 显示请求错误信息
                ToastUtil.showToast(activity.context, likeVals.get(6).toString());
            }
        }
    }
}
