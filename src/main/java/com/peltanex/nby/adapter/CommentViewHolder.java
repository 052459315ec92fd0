/*
 * Holds the view references of one comment row. CommentAdapter.getView fills it once when the row
 * is inflated and stores it as the row's tag for reuse.
 */
package com.peltanex.nby.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.View.CircleImageView;

public class CommentViewHolder {

    final CommentAdapter adapter;
    CircleImageView avatar;
    TextView userName;
    TextView date;
    TextView content;
    RelativeLayout thirdLayout;
    CircleImageView thirdAvatar;
    TextView thirdUserName;
    TextView thirdContent;
    TextView thirdDate;

    protected CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
