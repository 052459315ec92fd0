/*
 * Runnable that counts the pixels of value 0 in the card's scratchBitmap over the card's width and
 * height. When more than 70% of that area is counted, it sets card.cleared and requests a redraw
 * with postInvalidate, which may be called off the UI thread.
 */
package com.peltanex.nby.View;

import android.graphics.Bitmap;
import android.util.Log;

/**
* 计算刮奖面积线程
* 当刮开面积超过70%时自动刮开
*/
class ScratchClearChecker implements Runnable {
	
	private int[] pixels;
	final GuaGuaKa card;
	
	ScratchClearChecker(GuaGuaKa card) {
		this.card = card;
	}
	
	@Override
	public void run() {
		// 计算有效区域
		int w = card.getWidth();
		int h = card.getHeight();
		float wipeArea = 0;
		float totalArea = w * h;
		//需要刮开的bitmap
		Bitmap bitmap = card.scratchBitmap;
		pixels = new int[w * h];
		//取像素到数组
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int index = i + j * w;
				if (pixels[index] == 0) {
					wipeArea++;
				}
			}
		}
		// The integer percentage truncates: 7001 of 10000 pixels gives 70, which does not trigger,
		// while 7100 gives 71, which does.
		if (wipeArea > 0 && totalArea > 0) {
			//已清除面积的百分比
			int percent = (int) (wipeArea * 100 / totalArea);
			//修改此值来调整刮开面积
			if (percent > 70) {
				// 清除剩下的
				Log.e("TAG", "清除区域达到70%，下面自动清除");
				//统一修改状态
				card.cleared = true;
				card.postInvalidate();
			}
		}
	}
}
