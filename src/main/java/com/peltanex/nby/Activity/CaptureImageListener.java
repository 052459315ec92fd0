/*
 * Starts the camera for a new photo when isIntentAvailable reports an image-capture handler,
 * otherwise shows a toast. Before launching, it names the output file after the current
 * millisecond time inside photoDir and stores that time and path on the activity, so the result
 * handler for request code 1 can find the image.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.ToastUtil;

import java.io.File;

class CaptureImageListener implements View.OnClickListener {
    final AddExperenceTableActivity activity;

    CaptureImageListener(AddExperenceTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isIntentAvailable(this.activity, "android.media.action.IMAGE_CAPTURE")) {
            this.activity.photoTime = System.currentTimeMillis();
            File file = new File(this.activity.photoDir, this.activity.photoTime + ".jpg");
            this.activity.photoPath = file.getPath();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra gives the camera a file URI to write the full image into, at the
            // path saved on the activity just above.
            intent.putExtra("output", Uri.fromFile(new File(this.activity.photoPath)));
            intent.putExtra("android.intent.extra.videoQuality", 1);
            this.activity.startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.exp_no_PhotoFusion));
        }
    }
}
