/*
 * Pull-down header whose inflated content starts at height 0 and is resized by the list through
 * setVisiableHeight. setState switches between the arrow and a progress bar, and it flips the
 * arrow with a rotation as the pull crosses the refresh threshold and back.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltanex.nby.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout contentView;
    private Animation flipAnimation;
    private Animation reverseAnimation;
    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView hintText;
    /**
     * The last applied state, starting at STATE_NORMAL; setState compares against it to pick the
     * arrow animation.
     */
    private int state = 0;

    public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	private final int rotateDuration = 180;

	public XListViewHeader(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		// A height of 0 means the header takes no space until a pull enlarges it.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(contentView,lp);
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// Rotates the arrow half a turn around its own center over rotateDuration ms; fillAfter
		// keeps it in the end orientation instead of snapping back.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setDuration(rotateDuration);
		flipAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0,  RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(rotateDuration);
		reverseAnimation.setFillAfter(true);
	}
	
	public int getVisiableHeight()
	{
		return contentView.getHeight();
	}

	public void setState(int state)
	{
		// Repeating the current state does nothing, so animations are not restarted on every move
		// event.
		if (state == this.state) return;
		
		if (state == STATE_LOADING)
		{
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:
			// Returning from READY plays the reverse rotation; coming from LOADING, the arrow was
			// hidden without animation, so any leftover animation is only cleared.
			if (this.state == STATE_READY)
			{
				arrowImage.startAnimation(reverseAnimation);
			}
			if (this.state == STATE_LOADING)
			{
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY)
			{
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		this.state = state;
	}
	
	public void setVisiableHeight(int height)
	{
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}
}
