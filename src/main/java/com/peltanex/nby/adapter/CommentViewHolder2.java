/*
 * Caches the views of one comment row: the commenter's avatar, name, text and date, and the reply
 * block's layout, avatar, name, text and date.
 */
package com.peltanex.nby.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.View.CircleImageView;

public class CommentViewHolder2 {
    final CommentAdapter2 adapter;
    CircleImageView avatar;
    TextView nickname;
    TextView content;
    TextView date;

    RelativeLayout thirdLayout;
    CircleImageView thirdAvatar;
    TextView thirdNickname;
    TextView thirdContent;
    TextView thirdDate;

    protected CommentViewHolder2(CommentAdapter2 adapter) {
        this.adapter = adapter;
    }
}
