/*
 * Downloads one advertisement's image in the background, decodes it to a bitmap and writes it as a
 * PNG into the app's files directory under travelapp/advertis, using the ad's remark as the file
 * name. On success, doInBackground sets the ad's download flag to the downloaded value. Back on
 * the main thread, onPostExecute records the download through AdvertisementDao. A null download
 * yields a null result, and an exception leaves the flag unset, so in both cases nothing is
 * recorded.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.peltanex.nby.ImageLoad.MyApplication;
import com.peltanex.nby.Model.Advertisement;
import com.peltanex.nby.Util.ImageUtil;
import com.peltanex.nby.service.AdvertisementDao;

import java.io.File;
import java.io.FileOutputStream;

class AdImageDownloadTask extends AsyncTask<Advertisement, Void, Advertisement>{

	final Context activity;
	AdImageDownloadTask(Context splashActivity){
		this.activity = splashActivity;
	}
	
	@Override
	protected Advertisement doInBackground(Advertisement... params) {

		// 获取内容
		try{
			// Uses only params[0]; a null byte array stops the task before any file is touched.
			byte[] data = ImageUtil.downloadBytes(params[0].getAdPhoto());
			if(data==null){
				return null;
			}
			Bitmap bitmap =  BitmapFactory.decodeByteArray(data, 0, data.length);
				
			// 存储内容
			String fileName = params[0].getAdRemark();
			String filePath = MyApplication.getAppContext().getFilesDir().getPath()+"/travelapp/advertis/";
			File filePathF = new File(filePath);
			// Creates the whole directory chain on first use, and deletes an existing file of the
			// same name so the new image replaces it.
			if(!filePathF.exists()){
				filePathF.mkdirs();
			}
			File file = new File(filePath,fileName);
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// The finally block closes the stream even when compress or flush throws; the outer
			// catch then logs the error.
			try{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			}
			finally{
			fileOutputStream.close();
			}
			
			params[0].setAdRemark(fileName);
			params[0].setAdDownload("已下载");			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return params[0];
	}

	@Override
	protected void onPostExecute(Advertisement adv) {

		AdvertisementDao advDao = new AdvertisementDao(MyApplication.getAppContext());
		
		// 记录状态
		if(adv!=null){
			// Ads with an empty id are never recorded, even when their file was written.
			if(!adv.getAdId().equals("")){
				if(adv.getAdDownload()=="已下载"){
					advDao.markDownloaded(adv.getAdId(), adv.getAdRemark());
				}
			}
		} 
		
		super.onPostExecute(adv);
	}
}
