/*
 * Deletes files through FileUtil.deleteOldFiles in the travelapp/images folder on external
 * storage.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.os.Environment;

import com.peltanex.nby.Util.FileUtil;

class ImageCacheClearTask extends AsyncTask<String, Void, String>{
	
	final SplashActivity activity;
		
	ImageCacheClearTask(SplashActivity splashActivity){
		this.activity = splashActivity;
	}

	@Override
	protected String doInBackground(String... params) {		
		String status = "判断更新失败";
		
		// Does nothing when external storage is not mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			FileUtil.deleteOldFiles(Environment.getExternalStorageDirectory()+"/travelapp/images/");
		}		
		
		return status;
	}

	@Override
	protected void onPostExecute(String status) {
		
		if(status.equals("成功")){
						
		}
	}
}
