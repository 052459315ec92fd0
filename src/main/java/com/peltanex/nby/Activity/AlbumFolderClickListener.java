/*
 * When the album screen's folder button is tapped, starts ImageFile with no extras, using the
 * album activity as the context.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

/**
 * 相册页的“相册”按钮：打开按文件夹列出的图片（ImageFile）。
 */
class AlbumFolderClickListener implements View.OnClickListener {
	final AlbumActivity activity;

	AlbumFolderClickListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ImageFile.class));
	}
}
