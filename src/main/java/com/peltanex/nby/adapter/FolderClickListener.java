/*
 * Opens the ShowAllPhoto screen for one album folder. On click it hands the folder's items to
 * ShowAllPhoto through its static dataList, passes the folder name as the "folderName" extra, and
 * then makes the tip image visible.
 */
package com.peltanex.nby.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.peltanex.nby.Activity.AlbumActivity;
import com.peltanex.nby.Activity.ShowAllPhoto;
import com.peltanex.nby.Util.ListHolder;

import java.util.ArrayList;

class FolderClickListener implements View.OnClickListener{

	final AlbumFolderAdapter adapter;

    private int position;

    public FolderClickListener(AlbumFolderAdapter adapter, int position, Intent intent, ImageView tip) {
        this.adapter = adapter;
        this.position = position;
        this.intent=intent;
        this.imageView=tip;
    }

    private Intent intent;
    private ImageView imageView;

    @Override
    public void onClick(View v) {
    	
    	// The position indexes AlbumActivity.albumList, and the static list is assigned before the
    	// activity is started.
    	ShowAllPhoto.dataList =(ArrayList) ((ListHolder) AlbumActivity.albumList.get(position)).items;//albumList一个实体类的列表
     
        Intent intent = new Intent();
        intent.putExtra("folderName", ((ListHolder) AlbumActivity.albumList.get(position)).text);
        intent.setClass(adapter.context, ShowAllPhoto.class);//跳到相册详情
        adapter.context.startActivity(intent);
        imageView.setVisibility(View.VISIBLE);
    }
	
}
