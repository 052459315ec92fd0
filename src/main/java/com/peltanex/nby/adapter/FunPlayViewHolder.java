/*
 * Caches the child views of one fun-play row so that getView can fill a recycled row without new
 * lookups. The click listener changes the like icon through it, and it is passed on to LikeTask;
 * owner points back to the adapter.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.View.CircleImageView;

/**
 * 标注-动态项目缓存对象
 *
 */
public class FunPlayViewHolder {

    ImageView likeIcon;//喜欢图标
    TextView costView;	// 消费
    TextView distanceView;	// 距离
    TextView addressView;	// 位置
    ImageView imageView;	// 配图
    CircleImageView coverView;	// 用户头像
    TextView introView;	//	简介
    TextView titleView;	//	标题
    RelativeLayout likeLayout;//点击区域
    RelativeLayout costLayout;// 消费区域
    RelativeLayout thirdPartyLayout;// 第三方区域

    final FunPlayAdapter owner;

    protected FunPlayViewHolder(FunPlayAdapter owner) {
        this.owner = owner;
    }
}
