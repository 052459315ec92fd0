/*
 * Inflates the add-experience title layout into this LinearLayout and lets callers resize it:
 * setVisiableHeight writes a height into the content view's layout params, and getVisiableHeight
 * reads back the height from the last layout pass.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;

public class ExperienceNameView extends LinearLayout {
	
	private TextView titleNameText;
	
	private Context context;

    private View contentView;
    private View rootView;
    private LinearLayout titleView;

    public ExperienceNameView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.activity_add_exper_name_lyaout, null);
        addView(contentView);
        // The layout was inflated without a parent, so these LinearLayout params replace its root
        // attributes; setVisiableHeight later casts the params to this exact type.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        rootView = contentView.findViewById(R.id.add_edit_exp_title_root);
        titleView = (LinearLayout) contentView.findViewById(R.id.add_experience_title);
        titleNameText = (TextView) contentView.findViewById(R.id.add_experience_title_name);
    }

    public void setState(int state)
    {
        
    }

    public void setVisiableHeight(int height)
    {
        // Negative heights, such as one produced by a drag delta, are clamped to 0 so the content
        // collapses instead of receiving an invalid size.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    public int getVisiableHeight()
    {
        return contentView.getHeight();
    }
}
