/*
 * Shows the launch screen, picks the next screen after a delay and starts background setup.
 * onCreate shows a stored ad image for the current city, or starts its download. init then sends a
 * delayed message to SplashHandler, chosen by the first-run flag, reloads categories if not yet
 * marked done and starts cache clearing; an update check runs last. startMain and startGuide each
 * start the next activity and finish this one; startMain does so only while canStartMain is true.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.Advertisement;
import com.peltanex.nby.Model.Category;
import com.peltanex.nby.service.AdvertisementDao;
import com.peltanex.nby.service.PlaceCategoryDao;
import com.peltanex.nby.Util.AppUpdater;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	
	/**
	 * Read from "first_pref" in init; true when never stored.
	 */
	boolean isFirstIn;
	/**
	 * True from construction.
	 */
	boolean canStartMain;
	private String tag;
	private String pageName;
	Context context;
	private String initName;
	private String categoryUrl;
	
	PlaceCategoryDao categoryDao;
	private Handler handler;
	
	public SplashActivity(){
        this.isFirstIn = false;
        this.canStartMain = true;
        this.tag = "SplashActivity";
        this.pageName = "SplashActivity";
        this.initName = "Init";
        // The handler is built here, before onCreate, so init can post to it.
        this.handler = new SplashHandler(this);
	}
	/**
	 * Builds a Category from the object at the given index. If getJSONObject fails, the result is
	 * null. If a later field is missing, the exception is printed and a partly filled Category is
	 * returned.
	 */
	final Category parseCategory(JSONArray paramJSONArray, int paramInt){
	    Category localCategory = null;
	    try{
	      JSONObject localJSONObject = paramJSONArray.getJSONObject(paramInt);
	      localCategory = new Category();
	      localCategory.setId(localJSONObject.getInt("CId"));
	      localCategory.setCategoryName(localJSONObject.getString("CategoryName"));
	      localCategory.setNumber(localJSONObject.getInt("Number"));
	      localCategory.setRank(localJSONObject.getInt("Rank"));
	      localCategory.setState(localJSONObject.getInt("State"));
	      localCategory.setQuanPin(localJSONObject.getString("QuanPin"));
	      localCategory.setIcon(localJSONObject.getString("Icon"));
	    }catch (JSONException localJSONException){
	      localJSONException.printStackTrace();
	    }
	    return localCategory;
	}
    private void init(){
        this.isFirstIn = getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true);
        // After 3000 ms the handler gets 1000 for a returning user and 1001 for a first run.
        if(!isFirstIn)
            this.handler.sendEmptyMessageDelayed(1000, 3000L);
        else
            this.handler.sendEmptyMessageDelayed(1001, 3000L);
        this.categoryDao = new PlaceCategoryDao(this);
        this.categoryUrl = "http://api.travelapp.example/api/1/Categorys/Categorys";
        // Categories are reloaded until "TypeInit" reads "inited"; deleting them all first means
        // the task starts from an empty table.
        if(!SharedDataUtil.getSharedData(this, "TypeInit", "").equals("inited"))
        {
            this.categoryDao.deleteAll();
            new CategoryInitTask2(this).execute(new String[] {this.categoryUrl});
        }
        // Cache clearing is started on every launch.
        new ImageCacheClearTask(this).execute(new String[] {""});
    }
	final void startMain(){
	  // Type is set to "location" even when canStartMain is false and no activity opens.
	  PreferenceStore.create(this, "funplay_FunpLayParams").put("Type", "location");
	  if (this.canStartMain)
	  {
	    Intent localIntent = new Intent(this, MainTabActivity.class);
	    startActivity(localIntent);
	    finish();
	  }
	}
	
	final void startGuide(){
      Intent intent = new Intent(this, GuideActivity.class);
      this.startActivity(intent);
      this.finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.context = this;
 	    PreferenceStore localPreferenceStore = PreferenceStore.create(this.context, "funplay_FunpLayParams");
 		// "全国" is the city name used when none is stored.
 		String cityName = (String) localPreferenceStore.get("LocationCityName", "全国");
 		Advertisement advertisement = new AdvertisementDao(this).findDownloadedAd("413", cityName);
 	    // The ad's remark names its file under the app's files directory in travelapp/advertis. A
 	    // click listener is attached only when that file decodes; a null bitmap starts a download
 	    // instead.
 	    if (advertisement.getAdRemark() != null)
 	        {
 			  ImageView localImageView = (ImageView)findViewById(R.id.splashimage);
 			  Bitmap localBitmap = BitmapFactory.decodeFile(context.getFilesDir().getPath() + "/travelapp/advertis/" + advertisement.getAdRemark());
 			  if (localBitmap != null)
 			    {
 			      localImageView.setImageBitmap(localBitmap);
 			      localImageView.setOnClickListener(new SplashAdClickListener(this, advertisement));
 			    }
 			  else
 			  {
 				 new AdImageDownloadTask(this).execute(new Advertisement[] {advertisement});
 			  }
 		  }
        com.umeng.a.b_2.b(false);
        com.umeng.a.b_2.a(true);
        com.umeng.a.b_2.c(this);
        // init runs after the ad is set up.
        init();
        new AppUpdater(context, "").checkUpdate();
    }

    @Override
    protected void onResume() {
       super.onResume();
       CommonUtil.initAnalytics(this.pageName, this);
    }

    @Override
    protected void onPause() {
       super.onPause();
       CommonUtil.setAnalyticsUser(this.pageName, this);
    }

}
