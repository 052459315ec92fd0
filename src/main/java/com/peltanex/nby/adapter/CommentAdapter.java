/*
 * Fills a list of comment rows, each showing the commenter's avatar, name, text and date, plus an
 * optional third-party reply block with its own avatar. getView reuses the CommentViewHolder kept
 * in each row's tag. It starts avatar loads through drawableLoader and tags each avatar view with
 * the requested URL. CommentAvatarCallback and CommentPhotoCallback then apply a result only while
 * that tag still matches, so a recycled row never shows another comment's picture.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.ImageUrlHelper;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.View.CircleImageView;
import com.peltanex.nby.View.ImageLoader;
import com.peltanex.nby.View.MyCommentListView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Raw list whose elements getView casts to CommentItem, so each element must be one.
     */
    private List comments;
    private LayoutInflater inflater;
    private MyCommentListView listView;
    private ImageLoader drawableLoader;
    com.peltanex.nby.ImageLoad.ImageLoader imageLoader;
    private Context context;

    public CommentAdapter(Context context, List comments, MyCommentListView listView) {
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();
        drawableLoader = new ImageLoader();
        this.comments = comments;
        imageLoader = new com.peltanex.nby.ImageLoad.ImageLoader();
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        CommentItem comment = (CommentItem) comments.get(i);
        CommentViewHolder holder;
        // A row is inflated and its views are looked up only once. Recycled rows get their holder
        // back from the tag, which saves a findViewById call per view on each scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.funpaly_detail_comment_row, null, false);
            holder = new CommentViewHolder(this);

            holder.avatar = (CircleImageView) convertView.findViewById(R.id.huifu_touxiang);
            holder.userName = (TextView) convertView.findViewById(R.id.huifu_username);
            holder.content = (TextView) convertView.findViewById(R.id.huifu_content);
            holder.date = (TextView) convertView.findViewById(R.id.huifu_date);
            holder.thirdLayout = (RelativeLayout) convertView.findViewById(R.id.third_rel);
            holder.thirdAvatar = (CircleImageView) convertView.findViewById(R.id.thrid_photo);
            holder.thirdUserName = (TextView) convertView.findViewById(R.id.thrid_username);
            holder.thirdContent = (TextView) convertView.findViewById(R.id.thrid_content);
            holder.thirdDate = (TextView) convertView.findViewById(R.id.thrid_date);
            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Clearing the tag and showing the default head first matters for recycled rows. A pending
        // load for the row's previous comment then no longer matches and is dropped, and a comment
        // with no photo shows the placeholder rather than the old picture.
        String avatarUrl = null;
        holder.avatar.setTag(null);
        holder.avatar.setImageResource(R.drawable.head);
        // No avatar is loaded for "", the literal text "null" or "userhead.gif". getSmallPhoto() must
        // not be null.
        if (!comment.getSmallPhoto().equals("")
                && !comment.getSmallPhoto().equals("null")) {
            if (!comment.getSmallPhoto().equals("userhead.gif")) {
                if (comment.getSmallPhoto().contains("http://")) {
                    avatarUrl = comment.getSmallPhoto();
                } else {
                    new ImageUrlHelper();
                    avatarUrl = "http://file.travelapp.example/userphoto/cut80/" + comment.getSmallPhoto();

                }
                // The tag is set before loading, because CommentAvatarCallback only applies images
                // to views that still carry this URL as their tag.
                holder.avatar.setTag(avatarUrl);
                drawableLoader.loadImage(avatarUrl, holder.avatar,
                        new CommentAvatarCallback(this, avatarUrl));
            }
        }

        holder.userName.setText(comment.getNickname());
        holder.content.setText(comment.getContent());
        holder.date.setText(comment.getAddTimeStr());

        // 处理第三方评论
        if (comment.getReply() == null) {
            // 如果为null
            holder.thirdLayout.setVisibility(View.GONE);
        } else if (comment.getReply().equals("null")) {
            // 如果为字符串为"null"
            holder.thirdLayout.setVisibility(View.GONE);
        } else {
            // 存在第三方评论
            holder.thirdLayout.setVisibility(View.VISIBLE);
            holder.thirdContent.setText(comment.getReply());
            holder.thirdUserName.setText(comment.getOrganizerName());
            holder.thirdDate.setText(comment.getReplyDate());
            // "" and the text "null" both mean no third-party photo. getOrganizerPhoto() must not be
            // null.
            if (!comment.getOrganizerPhoto().equals("") && !comment.getOrganizerPhoto().equals("null")) {
                // By default the organizer photo is a path appended to the built host URL, with a
                // 100x100 thumbnail query added. The next check replaces this with the value
                // itself when it is already an http URL.
                String url = UrlUtil.buildHttpUrl("a.travelapp.example", true) + comment.getOrganizerPhoto() + "?imageMogr/v2/thumbnail/!100x100r";
                if (comment.getOrganizerPhoto().contains("http://")) {
                    url = comment.getOrganizerPhoto();
                } else if (comment.getOrganizerPhoto().equals("")) {
                }
                // Tagged before loading for the same reason as the main avatar, so
                // CommentPhotoCallback can tell whether the row still wants this image.
                holder.thirdAvatar.setTag(url);
                drawableLoader.loadImage(url, holder.thirdAvatar, new CommentPhotoCallback(this, url));
            }
        }
        return convertView;
    }
}
