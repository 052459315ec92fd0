/*
 * Caches the views of one experience row so that a recycled row needs no new lookups, and keeps
 * the creating adapter as its owner.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.peltanex.nby.View.CircleImageView;

/**
 * 体验列表项对象缓存类
 *
 */
public class ExperienceViewHolder {

    CircleImageView coverView;
    TextView titleView;
    TextView subtitleView;
    TextView dateView;
    ImageView imageView;

    final ExperienceAdapter owner;

    protected ExperienceViewHolder(ExperienceAdapter owner) {
        this.owner = owner;
    }
}
