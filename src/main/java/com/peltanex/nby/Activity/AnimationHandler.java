/*
 * Slides the fragment's filter/sort bar in or out on the handler's thread. Message 0 plays
 * slideInAnimation and makes the bar visible, message 1 plays slideOutAnimation and sets it GONE.
 * Any other message code leaves the bar untouched.
 */
package com.peltanex.nby.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 动画UI线程消息处理句柄 */
class AnimationHandler extends Handler {
    final FunPlayFragment fragment;

    AnimationHandler(FunPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 滑入显示
                fragment.filterSortLayout.startAnimation(fragment.slideInAnimation);
                fragment.filterSortLayout.setVisibility(View.VISIBLE);
                break;
            case 1:// 滑出隐藏
                fragment.filterSortLayout.startAnimation(fragment.slideOutAnimation);
                fragment.filterSortLayout.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }
}
