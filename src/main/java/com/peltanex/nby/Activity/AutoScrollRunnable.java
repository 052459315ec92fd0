package com.peltanex.nby.Activity;

import java.util.Date;

// 自动滚动任务
class AutoScrollRunnable implements Runnable {

    FunPlayDetailActivity activity;

    AutoScrollRunnable(FunPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When autoScrollStopped is true the task does not repost itself, so it has to be posted
        // again to resume.
        if(!this.activity.autoScrollStopped){
            // 获取当前时间
            Date date = new Date();
            //获取当前正在显示的item的下标
            int currentItem = this.activity.viewPager.getCurrentItem();
            // Wraps round. With 3 items, index 2 goes back to 0.
            if (currentItem == this.activity.items.size() - 1) {    //如果当前显示的页面是最后一页page
                this.activity.viewPager.setCurrentItem(0);        //下一页显示第一页page
            } else {
                this.activity.viewPager.setCurrentItem(currentItem + 1);    //下一页显示第currentItem + 1页
            }
            // 3秒后继续滚动
            this.activity.handler.postDelayed(this.activity.autoScrollTask, 3000L);

        }
    }
}
