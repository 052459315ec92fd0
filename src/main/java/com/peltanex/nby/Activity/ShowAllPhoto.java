/*
 * Shows the images in dataList in a grid so the user can pick some of them. The picks are counted
 * from BitmapFileDecoder.cachedBitmaps, which the grid adapter and updateSelectionState both use.
 * A receiver for data.broadcast.action is registered in onCreate and unregistered in onDestroy.
 * The back, cancel, preview and finish controls are handled by listener classes in the same
 * package.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.adapter.CameraSelectAdapter;

import java.util.ArrayList;

/**
 * 一个相册文件夹里的全部图片（文件夹由 ImageFile 选出，图片放在 dataList）。
 */
public class ShowAllPhoto extends BaseActivity {
	/**
	 * Static, so every instance of this screen shares the list, and the grid adapter is built over
	 * this same list.
	 */
	public static ArrayList dataList = new ArrayList();
	Intent intent;
	Context context;
	Button finishButton;
	Button previewButton;
	CameraSelectAdapter gridAdapter;
	/**
	 * Created together with the object so that registerReceiver in onCreate and unregisterReceiver
	 * in onDestroy use the same instance. The two calls must stay paired.
	 */
	private PhotoRefreshReceiver refreshReceiver = new PhotoRefreshReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_show_all_photo);
		// Adds this activity to the shared GlobalConfig.items list.
		GlobalConfig.items.add(this);
		context = this;
		intent = getIntent();
		((TextView) findViewById(R.id.showallphoto_headtitle)).setText(intent.getStringExtra("folderName"));
		findViewById(R.id.showallphoto_back).setOnClickListener(new OpenImageFileClickListener2(this, intent));
		findViewById(R.id.showallphoto_cancel).setOnClickListener(new ClearSelectionClickListener(this));
		previewButton = (Button) findViewById(R.id.showallphoto_preview);
		previewButton.setOnClickListener(new GalleryClickListener(this));
		finishButton = (Button) findViewById(R.id.showallphoto_ok_button);
		finishButton.setOnClickListener(new FinishPhotoClickListener(this));
		// The adapter gets the same cachedBitmaps list whose size updateSelectionState counts.
		gridAdapter = new CameraSelectAdapter(this, dataList, BitmapFileDecoder.cachedBitmaps);
		gridAdapter.setListener(new PhotoCheckListener(this));
		((GridView) findViewById(R.id.showallphoto_myGrid)).setAdapter(gridAdapter);
		registerReceiver(refreshReceiver, new IntentFilter("data.broadcast.action"));
		// Called last because it needs finishButton and previewButton to be assigned already. It
		// sets the label and clickability to match the current picks.
		updateSelectionState();
	}

	/** 有选中的图片时才能预览和完成 */
	void updateSelectionState() {
		boolean selected = BitmapFileDecoder.cachedBitmaps.size() > 0;
		// For example, with two picks and a limit of 9 the label is the finish string followed by
		// "(2/9)".
		finishButton.setText(getResources().getString(R.string.finish) + "("
				+ BitmapFileDecoder.cachedBitmaps.size() + "/" + GlobalConfig.limit + ")");
		// When nothing is picked, both buttons stop responding to clicks.
		finishButton.setClickable(selected);
		previewButton.setClickable(selected);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
