/*
 * Puts the comment screen into load state 1 when run.
 */
package com.peltanex.nby.Activity;

class CommentPageRunnable implements Runnable {

	final CommentActivity activity;

	CommentPageRunnable(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLoadState(1);
	}
}
