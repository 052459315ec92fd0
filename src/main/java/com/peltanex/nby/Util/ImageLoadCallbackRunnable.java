/*
 * Posted to the owner's handler, so the callback runs on that handler's thread with the task's
 * target, bitmap and URL.
 */
package com.peltanex.nby.Util;

class ImageLoadCallbackRunnable implements Runnable {
	final ImageLoadThread task;

	ImageLoadCallbackRunnable(ImageLoadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onImageLoaded(task.target, task.bitmap, task.url);
	}
}
