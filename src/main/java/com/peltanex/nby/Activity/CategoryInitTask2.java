/*
 * Makes sure the local category table is populated at startup and publishes the outcome through
 * the TypeInit shared flag: "initing" while running, then "inited" or "initerror". With no stored
 * categories, it fetches the list from params[0] and inserts every entry. With ten or more, it
 * treats them as ready without any network call. With one to nine, it fetches again, inserting ids
 * that are missing and passing existing ones to update. SplashActivity supplies both categoryDao
 * and parseCategory.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SharedDataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryInitTask2 extends AsyncTask<String, Void, String>{

	final SplashActivity activity;
	
	CategoryInitTask2(SplashActivity splashActivity){
		this.activity = splashActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String status = "初始化失败";
		
		// Written before any work, so readers of the flag can tell an initialization that is still
		// running from one that has finished.
		SharedDataUtil.putSharedData(activity, "TypeInit", "initing");
		
		if(activity.categoryDao.count2()==0){
			// 无分类，需要进行初始化
			
			String url = params[0].toString();
			String result = NetworkUtil.fetch(url);
			try {
				JSONObject retObject = new JSONObject(result);
				String msg = retObject.get("Message").toString();
				if(msg.equals("成功")){
					JSONArray cateArray = new JSONArray(retObject
							.get("Categorys").toString());
					// An empty array, a non-success message or a JSONException leaves the status
					// at its failure value.
					if (cateArray.length() > 0) {							
						for (int i = 0; i < cateArray.length(); i++) {
							Category category = activity.parseCategory(cateArray, i);
							activity.categoryDao.insert(category);
						}
						status = "成功";
						return status;							
					}
				}								
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			
			// Ten stored categories is the threshold; below it the stored set is refreshed from
			// the server.
			if(activity.categoryDao.count2()>=10){
				// 已初始化
				status = "成功";
				return status;
			}
			else{
				
				// 分类异常,需要更新
				String url = params[0].toString();
				String result = NetworkUtil.fetch(url);
				try {
					JSONObject retObject = new JSONObject(result);
					String msg = retObject.get("Message").toString();
					if(msg.equals("成功")){
						JSONArray cateArray = new JSONArray(retObject
								.get("Categorys").toString());
						if (cateArray.length() > 0) {							
							for (int i = 0; i < cateArray.length(); i++) {
								Category category = activity.parseCategory(cateArray, i);
								
								// 检查是否已存在
								Category temp = activity.categoryDao.getById(category.getId());
								if(temp==null){
									activity.categoryDao.insert(category);
								}
								else{
									if(temp!=category){
										activity.categoryDao.update(category);
									}									
								}								
							}
							status = "成功";
							return status;
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}
				
		return status;
	}

	@Override
	protected void onPostExecute(String status) {
				
		// status is never null, because every path returns either the failure text or the success
		// text.
		if(status.equals("成功")){			
			// 存储分类信息成功
			SharedDataUtil.putSharedData(activity, "TypeInit", "inited");
		}
		else{
			// 初始化失败
			SharedDataUtil.putSharedData(activity, "TypeInit", "initerror");
		}
	}
}
