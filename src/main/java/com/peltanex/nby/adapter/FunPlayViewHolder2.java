/*
 * Holds the view references of one fun-play row. FunPlayAdapter2 creates it at inflation and keeps
 * it in the row's default tag, and FunPlayClickListener2 and LikeTask2 receive it through bind and
 * the task parameters.
 */
package com.peltanex.nby.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.View.CircleImageView;

public class FunPlayViewHolder2 {

    final FunPlayAdapter2 adapter;

    ImageView itemImage;
    TextView titleText;
    TextView introText;
    TextView addressText;
    TextView costText;
    TextView distanceText;

    RelativeLayout costLayout;
    RelativeLayout likeLayout;
    RelativeLayout thirdPartyLayout;
    ImageView likeIcon;
    CircleImageView coverImage;

    protected FunPlayViewHolder2(FunPlayAdapter2 adapter) {
        this.adapter = adapter;
    }
}
