/*
 * Loads the category list for TypeFragment from the URL in params[0] and prepends a synthetic
 * "全部分类" entry with id 0. The server entries are appended to fragment.categories in order. On
 * success onPostExecute calls initList to show the list. Otherwise it shows the loading error text
 * and makes delayLayout clickable again so that a tap retries.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Model.Category;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryLoadTask extends AsyncTask<String, Void, String>{

	final TypeFragment fragment;	
		
	CategoryLoadTask(TypeFragment typeFragment){
		this.fragment = typeFragment;
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String status = "初始化失败";
		
		// 加载分类列表
		String url =params[0];
		String result = NetworkUtil.fetch(url);
		// A null fetch result skips parsing and ends in the failure branch.
		if(result!=null){
			try {
				
				JSONObject retObject = new JSONObject(result);
				String msg = retObject.get("Message").toString();
				
				if(msg.equals("成功")){									
					JSONArray cateArray = new JSONArray(retObject
							.get("Categorys").toString());						
					
					if (cateArray.length() > 0) {
						
						// 添加第一个,全部分类
						Category firstCategory = new Category();
						// The synthetic entry uses id 0 and rank 99999999 and is added only when
						// the server returns at least one category.
						firstCategory.setId(0);
						firstCategory.setCategoryName("全部分类");
						firstCategory.setNumber(0);
						firstCategory.setRank(99999999);
						firstCategory.setState(1);
						firstCategory.setQuanPin("all");
						firstCategory.setIcon("all.png");
						firstCategory.setIcon2("all.png");
						fragment.categories.add(0, firstCategory);
						
						for (int i = 0; i < cateArray.length(); i++) {
							// A malformed element gives null from parseCategory and is still
							// added; the i+1 index keeps server order after the synthetic entry.
							Category category = fragment.parseCategory(cateArray, i);
							fragment.categories.add(i+1, category); 
						}
						
						status = "成功";
						
						return status;
					}
				}
									
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			// 网络连接问题			
		}
		
		return status;
	}

	@Override
	protected void onPostExecute(String status) {
		
		if(status.equals("成功")){
			
			fragment.initList();
		}
		else{						
			// 初始化失败
			fragment.refreshText.setText(fragment.getResources().getString(
					R.string.loading_error));
			// clickListener is a TypeClickListener, whose typedelay case starts this task again.
			fragment.delayLayout.setOnClickListener(fragment.clickListener);
		}		
	}
	
}
