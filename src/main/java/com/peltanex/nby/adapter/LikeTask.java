/*
 * Sends a like or unlike to the server off the main thread and then applies the reply.
 * doInBackground calls FavoriteRequester with the uid, type, item id and action taken from the
 * seven-entry list that FunPlayClickListener builds. It returns the first six entries copied, plus
 * the server result as the seventh. onPostExecute runs on the UI thread and updates the item's
 * count and flag, and shows a toast, only when that result is "成功".
 */
package com.peltanex.nby.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.api.FavoriteRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注-动态喜欢/取消喜欢任务处理
 *
 */
public class LikeTask extends AsyncTask {

	// 控件对象
	final FunPlayAdapter owner;

	public LikeTask(FunPlayAdapter owner) {
		this.owner = owner;
	}

	/**
	 * 动态喜欢/取消喜欢逻辑请求
	 *
	 * @param params
	 * @return
	 */
	protected List runLikeRequest(List... params) {

		// Index 2 holds the boxed position; converting it with toString and then parsing gives the
		// int.
		int position = Integer.parseInt(params[0].get(2).toString());
		List items = (List) params[0].get(1);

		List result = new ArrayList();
		result.add(params[0].get(0));// ViewHolder
		result.add(params[0].get(1));// items
		result.add(params[0].get(2));// position
		result.add(params[0].get(3));// add or cancel
		result.add(params[0].get(4));// context
		result.add(params[0].get(5));// type
		// The server reply takes index 6, where the input list held the uid.
		result.add(new FavoriteRequester().updateFavorite(params[0].get(6).toString(), params[0].get(5).toString(), ((FunPlayItem)items.get(position)).getId()+"",
                params[0].get(3).toString(), (Context) params[0].get(4)));// api result

		return result;
	}

	/**
	 * 动态喜欢/取消喜欢逻辑结果处理
	 *
	 * @param result
	 */
	protected void applyLikeResult(List result) {

		int totoal;//喜欢总数
		FunPlayViewHolder holder = (FunPlayViewHolder) result.get(0);
		int position = Integer.parseInt(result.get(2).toString());
		// The count is read before any change; for example, 5 becomes 6 on a successful add.
		int i = ((FunPlayItem)((List) result.get(1)).get(position)).getFavoriteNum();

		// 判断是喜欢还是取消喜欢
		if (result.get(3).toString().equals("add")) {  //点击喜欢按钮

			// 切换喜欢按钮，增加喜欢数
			if (result.get(6).toString().equals("成功")) {

				totoal = i+1;
				((FunPlayItem)owner.items.get(position)).setFavoriteNum(totoal);
				((FunPlayItem)owner.items.get(position)).setFavorite("是");
				ToastUtil.showToast(owner.context, result.get(6).toString());
			}
		}
		else {

			// 切换喜欢按钮，减少喜欢数
            if(result.get(6).toString().equals("成功")){

                // Clamped at zero, so a count of 0 stays 0 on cancel, while 3 becomes 2.
                if(i>0){
                    totoal = i-1;
                }else{
                    totoal = 0;
                }
                ((FunPlayItem)owner.items.get(position)).setFavoriteNum(totoal);
                ((FunPlayItem)owner.items.get(position)).setFavorite("否");
                ToastUtil.showToast(owner.context, result.get(6).toString());
            }
		}


	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Casts the varargs array back to List[] for runLikeRequest.
		return runLikeRequest((List[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyLikeResult((List) result);
	}
}
