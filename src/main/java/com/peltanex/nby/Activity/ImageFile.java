/*
 * Shows the album folder grid through AlbumFolderAdapter under a "photo" title, with the cancel
 * button handled by ImageFileClickListener. The back key is consumed and opens
 * AddExperenceTableActivity with a fresh intent, without finishing this activity.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.GlobalConfig;
import com.peltanex.nby.adapter.AlbumFolderAdapter;

public class ImageFile extends BaseActivity {

	private AlbumFolderAdapter folderAdapter;
	private Button cancelButton;
	Context context ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.plugin_camera_image_file);
		// Joins the same shared GlobalConfig.items list that GalleryActivity adds itself to.
		GlobalConfig.items.add(this);
		context = this;
		cancelButton  = (Button) findViewById(R.id.cancel);
		
		cancelButton.setOnClickListener(new ImageFileClickListener(this));

	

		GridView gridView = (GridView) findViewById(R.id.fileGridView);

		TextView title = (TextView) findViewById(R.id.headerTitle);
		title.setText(getResources().getString(R.string.photo));

		folderAdapter = new AlbumFolderAdapter(this);
		gridView.setAdapter(folderAdapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// A new, empty intent is used, so none of this screen's extras reach the next one.
			Intent intent = new Intent();
			intent.setClass(context, AddExperenceTableActivity.class);
			startActivity(intent);

		return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
