/*
 * Starts the camera to capture a photo into activity.picDir and records the target path in
 * activity.photoPath, so the activity holds it when the camera returns under request code 1. If no
 * app handles the capture intent, it shows a toast instead.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.view.View;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.ToastUtil;

import java.io.File;

// 拍照按钮点击
class PhotoCaptureClickListener implements View.OnClickListener {
    final EditExperienceActivity activity;

    PhotoCaptureClickListener(EditExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isIntentResolvable(activity, "android.media.action.IMAGE_CAPTURE")) {
            // The current time in milliseconds names the file and is also kept as lastClickTime.
            activity.lastClickTime = System.currentTimeMillis();
            File fileImage = new File(activity.picDir, activity.lastClickTime + ".jpg");
            activity.photoPath = fileImage.getPath();
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to that file URI rather
            // than return a thumbnail.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(new File(activity.photoPath)));
            intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.exp_no_PhotoFusion));
        }
    }
}
