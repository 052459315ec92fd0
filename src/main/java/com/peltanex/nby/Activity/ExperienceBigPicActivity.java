/*
 * Shows one cover image full-screen. onCreate reads the "Cover" extra, shows the loading layer and
 * builds an image URL sized to the screen width. It hands that URL to ImageLoader, with
 * ExperienceBigPicImageCallback receiving the result. Tapping the container closes the page.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.UrlUtil;

public class ExperienceBigPicActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout bigPicRelat;
	/**
	 * Looked up with the same view id as bigPicRelat, so both fields refer to one view.
	 */
	RelativeLayout bigPicContainer;
	// 大图加载动画
	private LinearLayout detailLoad;
	// 大图
	ImageView bigPic;
	// 图片加载器
	private ImageLoader imageLoader;
	// 封面地址
	private String coverUrl;
	// 图片加载
	ImageLoadCallback loadCallback = new ExperienceBigPicImageCallback(this);
	// 屏幕宽度
	private int screenWidth;
	// 加载层
	FrameLayout loadingFrame;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigpic_relat:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experience_big_pic);
		// 捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// 加载器
		imageLoader = new ImageLoader();
		// 获取封面地址
		Intent intent = getIntent();
		coverUrl = intent.getStringExtra("Cover");
		// 获取屏幕宽度
		screenWidth = DisplayUtil.getScreenWidth(this);
		// 大图
		bigPic = (ImageView) findViewById(R.id.bigpic);
		// 加载内容
		bigPicRelat = (RelativeLayout) findViewById(R.id.bigpic_relat);
		// 容器
		bigPicContainer = (RelativeLayout) findViewById(R.id.bigpic_relat);
		// 加载层
		detailLoad = (LinearLayout) findViewById(R.id.detailload);
		// 显示层
		detailLoad.setVisibility(View.VISIBLE);
		// Any tap on the container closes the page.
		bigPicRelat.setOnClickListener(this);
		loadingFrame = (FrameLayout) findViewById(R.id.loading_frame);
		// 加载图片
		String host = UrlUtil.buildHttpUrl("img.tripapp.example", true);
		// Only the width is filled in before the trailing "x"; for example, a 1080 px screen gives
		// "...?imageMogr2/thumbnail/1080x".
		String url = host + coverUrl + "?imageMogr2/thumbnail/" + screenWidth
				+ "x";
		// The request uses key 0, and loadCallback receives the loaded image.
		imageLoader.loadAsync(Integer.valueOf(0), url, "",
				0, loadCallback);
	}
}
