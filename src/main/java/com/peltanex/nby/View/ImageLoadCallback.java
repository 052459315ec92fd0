/*
 * Callback interface that receives an ImageView together with the Drawable prepared for it.
 */
package com.peltanex.nby.View;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
* 图片加载完成回调
*/
public interface ImageLoadCallback {
	public void onImageReady(ImageView view, Drawable d);

}
