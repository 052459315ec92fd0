/*
 * Shows the bitmaps held in BitmapFileDecoder.cachedBitmaps as full-screen pages in a swipeable
 * pager. onCreate reads the "position" extra into sourceType, builds one PhotoImageView per cached
 * bitmap, hands that list to GalleryPagerAdapter and opens the page named by the "ID" extra.
 * updateSendButton shows the cached count against GlobalConfig.limit. The back key uses sourceType
 * to pick which screen to reopen with the same intent.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.Util.ImageItem;
import com.peltanex.nby.Util.PhotoImageView;
import com.peltanex.nby.Util.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

	Intent galleryIntent ;
	ViewPagerFixed galleryPager;
	private Button backButton ;
	Button sendButton;
	private Button deleteButton;
	private int sourceType ;
	int selectedIndex = 0;
	ArrayList pageViews = null;
	GalleryPagerAdapter galleryAdapter ;
	public   List uploadList = new ArrayList();

	public   List selectedList = new ArrayList();

	public   List cacheList = new ArrayList();
	Context context;


	private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		// Adds this activity to the shared GlobalConfig.items list, as ImageFile does too.
		GlobalConfig.items.add(this);
		 context = this;

		    backButton = (Button)findViewById(R.id.gallery_back);
			sendButton = (Button)findViewById(R.id.send_button);
			deleteButton = (Button) findViewById(R.id.gallery_del);
			 backButton.setOnClickListener(new OpenImageFileClickListener(this));
			 sendButton.setOnClickListener(new AddExperienceClickListener(this));
			 deleteButton.setOnClickListener(new DeleteImageClickListener(this));
			 
			 galleryIntent = getIntent();
			galleryIntent.getExtras();
			// The "position" extra must be a decimal string. A missing extra gives null, and
			// Integer.parseInt then throws NumberFormatException. Only the values 1 and 2 change
			// what the back key does.
			sourceType = Integer.parseInt((String) galleryIntent.getStringExtra("position"));
			// Must run after sendButton is looked up above, because it writes to that button.
			updateSendButton();
			 

			galleryPager = (ViewPagerFixed) findViewById(R.id.gallery01);
			galleryPager.setOnPageChangeListener(pageChangeListener);

			

			// Adds one page per cached bitmap, in cache order. With an empty cache, pageViews
			// stays null when it is handed to the adapter.
			for (int i = 0; i < BitmapFileDecoder.cachedBitmaps.size(); i++) {
				addPageView(((ImageItem) BitmapFileDecoder.cachedBitmaps.get(i))
						.getBitmap());
			}

			galleryAdapter = new GalleryPagerAdapter(this, pageViews);
			galleryPager.setAdapter(galleryAdapter);
	
			int pageMargin = (int) getResources().getDimensionPixelOffset(
					R.dimen.ui_10_dip);
			galleryPager.setPageMargin(pageMargin);

			// The "ID" extra picks the first page shown and defaults to 0.
			int index = galleryIntent.getIntExtra("ID", 0);
			galleryPager.setCurrentItem(index);
	}
	
	/**
	 * Creates the list on first use, then appends a black-backed view that fills the pager.
	 */
	private void addPageView(Bitmap bitmap) {
		if (pageViews == null) {
			pageViews = new ArrayList();
		}
		
		PhotoImageView pageview = new PhotoImageView(this);
		pageview.setBackgroundColor(Color.BLACK);
		pageview.setImageBitmap(bitmap);
		pageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		pageViews.add(pageview);

	}
	
	/**
	 * With 3 cached bitmaps and a limit of 9, the label reads the finish string plus "(3/9)" and
	 * the button is white and clickable. With none, it is greyed and unclickable but keeps its
	 * previous text.
	 */
	public void updateSendButton()
	{
		if(BitmapFileDecoder.cachedBitmaps.size()>0)
		{
			sendButton.setText(getResources().getString(R.string.finish)+"("+BitmapFileDecoder.cachedBitmaps.size()+"/"+GlobalConfig.limit+")");
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		}
		else
		{
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Source 1 reopens AlbumActivity and source 2 reopens
		// ShowAllPhoto, reusing the incoming intent so its extras carry over. Any other value
		// leaves this screen open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		if(this.sourceType == 1)
		{
			this.finish();
			galleryIntent.setClass(this, AlbumActivity.class);
			startActivity(galleryIntent);
		}
		else if(this.sourceType == 2)
		{
			this.finish();
			galleryIntent.setClass(this, ShowAllPhoto.class);
			startActivity(galleryIntent);
		}
		 
	
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	


}
