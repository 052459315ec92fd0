/*
 * Reads every image in the device media store, newest first, and shows them in a grid. It also
 * groups them by folder into the static albumList, which outlives this screen. Selection is held
 * in the shared BitmapFileDecoder.cachedBitmaps list. The grid adapter uses that list, the OK,
 * cancel and folder listeners work alongside it, and deselectImage changes it. onCreate clears the
 * list before anything is built, and the OK button caption shows the selected count against
 * maxCount.
 */
package com.peltanex.nby.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.BitmapFileDecoder;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.Util.ImageItem;
import com.peltanex.nby.Util.ListHolder;
import com.peltanex.nby.adapter.CameraSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册选图：列出手机里的图片（按文件夹归入 albumList），选中后以结果码 2 返回所选图片。
 */
public class AlbumActivity extends BaseActivity {
	/**
	 * Because this is static, each loadAlbums call clears it and refills it for every screen that
	 * reads it.
	 */
	public static ArrayList<ListHolder> albumList = new ArrayList<ListHolder>();
	int selectNum, position, localNodeId, nodeId, maxCount;
	List imageList = new ArrayList();
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_album);
		GlobalConfig.items.add(this);
		// A missing "selectnum" extra gives 0, the add-new-images case in the choice of maxCount
		// below.
		selectNum = getIntent().getIntExtra("selectnum", 0);
		position = getIntent().getIntExtra("position", 0);
		localNodeId = getIntent().getIntExtra("LocalNodeID", 0);
		nodeId = getIntent().getIntExtra("NodeID", 0);
		// 替换一张图时只能选 selectnum 张，新增时最多 GlobalConfig.limit 张
		maxCount = selectNum == 0 ? GlobalConfig.limit : selectNum;
		// Every visit starts with nothing selected. The same list object is then handed to the
		// grid adapter.
		BitmapFileDecoder.cachedBitmaps.clear();
		loadAlbums();
		okButton = (Button) findViewById(R.id.album_ok);
		okButton.setOnClickListener(new AlbumConfirmClickListener(this));
		findViewById(R.id.album_cancel).setOnClickListener(new AlbumCancelClickListener(this));
		findViewById(R.id.album_folders).setOnClickListener(new AlbumFolderClickListener(this));
		CameraSelectAdapter adapter = new CameraSelectAdapter(this, (ArrayList) imageList, BitmapFileDecoder.cachedBitmaps);
		adapter.setListener(new AlbumItemToggleListener(this));
		((GridView) findViewById(R.id.album_grid)).setAdapter(adapter);
	}

	/** 从媒体库读出全部图片，按所在文件夹分组 */
	private void loadAlbums() {
		albumList.clear();
		// Maps each bucket display name to its single ListHolder. albumList keeps the order in
		// which folders are first seen, which follows DATE_ADDED descending, so the folder holding
		// the newest image comes first.
		HashMap folders = new HashMap();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves both albumList and imageList empty, so the grid is empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageUrl = cursor.getString(0);
			imageList.add(item);
			ListHolder folder = (ListHolder) folders.get(cursor.getString(1));
			if (folder == null) {
				folder = new ListHolder();
				folder.text = cursor.getString(1);
				folder.items = new ArrayList();
				folders.put(folder.text, folder);
				albumList.add(folder);
			}
			folder.items.add(item);
			// After each add, position equals the folder's image count, e.g. 3 after its third
			// image.
			folder.position = folder.items.size();
		}
		cursor.close();
	}

	/** 已选中的图片取消选中并返回 true；未选中的返回 false */
	boolean deselectImage(ImageItem item) {
		// remove(Object) matches by equals. It returns false when the item was not in the
		// selection, and in that case the caption is left alone.
		if (!BitmapFileDecoder.cachedBitmaps.remove(item)) {
			return false;
		}
		// maxCount differs from selectNum only when selectnum was 0 and GlobalConfig.limit is
		// nonzero, so the counter changes only in add mode. For example, with a limit of 9 and two
		// images still selected, it shows "(2/9)".
		if (maxCount != selectNum) {
			okButton.setText("(" + BitmapFileDecoder.cachedBitmaps.size() + "/" + maxCount + ")");
		}
		return true;
	}
}
