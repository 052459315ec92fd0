/*
 * Turns each finished banner image load into a new carousel page plus a matching indicator dot on
 * FunPlayDetailActivity. Every accepted image appends an ImageView to activity.imageUrls and a dot
 * View to activity.thirdItems and indicatorLayout in the same step, so page i and dot i always
 * share an index, and then pageAdapter is told to refresh. The first image gets the selected dot
 * and clears autoScrollStopped, while later ones get the normal dot. The callbacks change activity
 * views directly, so they are expected to run on the UI thread.
 */
package com.peltanex.nby.Activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.R;

// 广告图片加载完成
class BannerImageLoadCallback implements ImageLoadCallback {

    FunPlayDetailActivity activity;

    BannerImageLoadCallback(FunPlayDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onFailure(Integer requestImageId) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setLayoutParams(this.activity.coverLayoutParams);
        imageView.setBackgroundDrawable(null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onLoaded(Integer requestImageId, final Drawable background, String imageUrl) {
        // The view is created before the null check; when background is null or the image is a
        // duplicate, it is never added anywhere.
        ImageView imageView = new ImageView(this.activity);
        imageView.setLayoutParams(this.activity.coverLayoutParams);
        if(background!=null){
            if(this.activity.imageUrls.size()>0){
                boolean imageExists = false;
                for(int i=0;i < this.activity.imageUrls.size();i++){
                    // Duplicates are found by Drawable identity, not by URL. If any existing page
                    // holds the very same Drawable object, the load is ignored, so a loader that
                    // hands back one cached instance for a repeated image adds no second page.
                    if(((ImageView) this.activity.imageUrls.get(i)).getBackground() == background){
                        imageExists = true;
                        break;
                    }
                }
                if(!imageExists){
                    imageView.setBackgroundDrawable(background);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    View dotView = new View(this.activity);
                    // Dot width and height both come from getScreenTextSize, and getScaledTextSize
                    // gives equal left and right margins. For example, size 10 and margin 4 give a
                    // 10x10 dot that takes 18 horizontal pixels.
                    int size = this.activity.loginHelper.getScreenTextSize(this.activity.context);
                    int margin = this.activity.loginHelper.getScaledTextSize(this.activity.context);
                    LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(size , size); //指示点的宽高
                    param.setMargins(margin,0,margin,0);
                    dotView.setLayoutParams(param);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.activity.imageUrls.add(imageView);
                    //设置默认点为正常状态
                    dotView.setBackgroundResource(R.drawable.dark_dot);
                    this.activity.thirdItems.add(dotView);
                    this.activity.indicatorLayout.addView(dotView);
                    //更新UI
                    this.activity.pageAdapter.notifyDataSetChanged();
                }
            }else{
                // This is the first-page branch: imageUrls was empty, so this view becomes page 0
                // and its dot starts in the selected state.
                imageView.setBackgroundDrawable(background);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                View dotView = new View(this.activity);
                int size = this.activity.loginHelper.getScreenTextSize(this.activity.context);
                int margin = this.activity.loginHelper.getScaledTextSize(this.activity.context);
                LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(size , size); //指示点的宽高
                param.setMargins(margin,0,margin,0);
                dotView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.activity.imageUrls.add(imageView);
                //第一张图片的指示点为选中状态
                dotView.setBackgroundResource(R.drawable.white_dot);
                this.activity.thirdItems.add(dotView);
                this.activity.indicatorLayout.addView(dotView);
                //更新UI
                this.activity.pageAdapter.notifyDataSetChanged();
                // 如果有图片，自动滚动
                this.activity.autoScrollStopped = false;
            }
            // Runs for every non-null image, duplicates included, so the placeholder layout is
            // hidden as soon as any image arrives.
            this.activity.switchImageLayout.setVisibility(View.GONE);
        }else{
            imageView.setBackgroundDrawable(null);
        }
    }
}
