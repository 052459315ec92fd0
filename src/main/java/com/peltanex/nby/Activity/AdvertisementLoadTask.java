/*
 * Syncs the local advertisement table with the server for one ad position and city, then queues
 * image downloads. doInBackground sends params[0] as adpid and params[1] as cityName in a signed
 * request, and parses the Advertisements array into a map keyed by ID. It compares that map with
 * AdvertisementDao.getAllAds(): unknown ids are inserted, known ids are updated when they differ,
 * and local ads of the same city that the server no longer lists are deleted along with their
 * image files. Ads needing an image come back as a list, and onPostExecute starts one
 * AdImageDownloadTask for each.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.peltanex.nby.ImageLoad.MyApplication;
import com.peltanex.nby.Model.Advertisement;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.service.AdvertisementDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class AdvertisementLoadTask extends AsyncTask<String, Void, List<Advertisement>>{
	final Context activity;
		
	AdvertisementLoadTask(Context splashActivity){
		this.activity = splashActivity;
	}

	@Override
	protected List<Advertisement> doInBackground(String... params) {
		// Stays empty when the network is unavailable or the reply is not a success, so no
		// downloads start; only a null response returns null.
		List<Advertisement> advs = new ArrayList<Advertisement>();		
		
		if (NetworkUtil.isNetworkAvailable(MyApplication.getAppContext())) {
			try {
				AdvertisementDao advDao = new AdvertisementDao(MyApplication.getAppContext());
				
				// 请求广告数据
				SignedRequest signRequest = new SignedRequest("http://api.travelapp.example/api/1/advertisements/advertisements");
				signRequest.putParam("adpid", params[0]);
				signRequest.putParam("cityName", params[1]);
				String response = signRequest.fetchResponse();

				String ret = "";
				if(response!=null){				
					ret = response;
				}
				else{
					return null;
				}
				
				// 处理广告数据
				if (ret != null) {
					JSONObject retObject = new JSONObject(ret);
					String msg = retObject.getString("Message");
					// Only the literal success message is processed; any other message leaves
					// local data untouched.
					if (msg.equals("成功")) {
						JSONArray adsArray = retObject.getJSONArray("Advertisements");						
						Map<String, Advertisement> newAds = new HashMap<String, Advertisement>();
						// Holds stored ads for every city; the city filter is applied only in the
						// deletion loop below.
						Map<String, Advertisement> oldAds = advDao.getAllAds();

						// 以新的数据分析
						int length = adsArray.length();
						for (int i = 0; i < length; i++) {
							Advertisement ad = new Advertisement();
							
							JSONObject adJson = adsArray.getJSONObject(i);
							String adPhoto = adJson.getString("AdPhoto");

							ad.setAdId(adJson.getString("ID"));
							ad.setAdpId(adJson.getString("AdpID"));
							// Keeps the first ten characters of each time string; a shorter value
							// throws, and the outer catch aborts the rest of the sync.
							ad.setStartDate(adJson.getString("AdStartTime").substring(0, 10));
							ad.setEndDate(adJson.getString("AdEndTime").substring(0, 10));
							ad.setAdName(adJson.getString("AdName"));
							ad.setAdPhoto(adPhoto);
							ad.setTargetHref(adJson.getString("TargetHref"));
							ad.setAdTitle(adJson.getString("AdTitle"));
							ad.setAdNote(adJson.getString("AdNote"));
							ad.setAdState(adJson.getString("AdState"));
							// The local file name is the text after the last slash, e.g.
							// a/b/x1.png gives x1.png; with no slash, lastIndexOf returns -1 and
							// the whole string is used.
							ad.setAdRemark(adPhoto.substring(adPhoto.lastIndexOf("/") + 1));
							ad.setRelateCityName(params[1]);

							// A repeated ID in the reply overwrites the earlier entry, so each id
							// is handled once.
							newAds.put(adJson.getString("ID"), ad);
						}
						// 根据前后状态处理
						for (Map.Entry<String, Advertisement> entry : newAds.entrySet()) {
							String key = entry.getKey();
							if (oldAds.containsKey(key)) {
								// 更改的
								Advertisement newAdv = entry.getValue();
								Advertisement oldAdv = oldAds.get(key);
								
								// A changed photo URL resets the ad to not downloaded and queues
								// it, so the new image replaces the old file.
								if(!newAdv.getAdPhoto().equals(oldAdv.getAdPhoto())){
									// 广告图片更新,需要重新下载
									newAdv.setAdDownload("未下载");
									advDao.update(newAdv);
									advs.add(newAdv);
								}
								else if(!newAdv.equals(oldAdv)){
									// 更新广告信息,但图片不需要更新
									newAdv.setAdDownload(oldAdv.getAdDownload());
									// When the photo is unchanged, the old download state and file
									// name are kept, so no download is queued.
									newAdv.setAdRemark(oldAdv.getAdRemark());
									advDao.update(newAdv);
								}
								else{									
									// An unchanged ad whose earlier download never completed is
									// queued again.
									if(oldAdv.getAdDownload().equals("未下载")){
										// 未变化但尚未下载的,重新下载
										advs.add(oldAdv);										
									}
								}							
								
							} else {
								// 新添加的
								Advertisement newAdv = entry.getValue();
								newAdv.setAdDownload("未下载");
								advDao.insert(newAdv);
								advs.add(newAdv);								
							}
						}
						// 实际没有更新就是需要删除的
						for (Map.Entry<String, Advertisement> entry : oldAds.entrySet()) {
							// 本地有而新数据中没有的,需要删除							
							if(entry.getValue().getRelateCityName().equals(params[1])){
								if(!newAds.containsKey(entry.getKey())){
									
									advDao.deleteAd(entry.getKey());
									// Uses the same folder that AdImageDownloadTask writes to, so
									// the deleted record's image is removed with it.
									String filePath = MyApplication.getAppContext().getFilesDir()+"/travelapp/advertis/"
											+entry.getValue().getAdRemark();
									File oldImage = new File(filePath);
									if(oldImage.exists()){
										oldImage.delete();
									}									
								}							
							}
						}
					}				
				}
			} catch (Exception e) {
				// Changes already made to the DAO stay in place, and the partial list built so far
				// is still returned.
				e.printStackTrace();
			}
		}
		
		return advs;
	}
	
	@Override
	protected void onPostExecute(List<Advertisement> advs) {

		// 执行下载
		if(advs!=null && advs.size()>0){
			for(Advertisement adv : advs){
				new AdImageDownloadTask(activity).execute(new Advertisement[]{adv});
			}
		}
	}	
}
