/*
 * Inflates the add-experience operation layout into this LinearLayout and looks up its three
 * button containers; callers can set the content's height with setVisiableHeight, where negative
 * values become 0, and read the laid-out height back with getVisiableHeight.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peltanex.nby.R;

public class ExperienceOperationView extends LinearLayout {
	
	private LinearLayout descriptButton;
	private LinearLayout photoAlbumButton;
	private LinearLayout photographButton;
	
	private Context context;

    private View contentView;
    private View rootView;
    private View operationView;

    public ExperienceOperationView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.activity_add_exper_operation_lyaout, null);
        addView(contentView);
        // The layout was inflated without a parent, so these LinearLayout params stand in for its
        // root attributes; setVisiableHeight relies on this type when it casts the params.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        rootView = contentView.findViewById(R.id.add_edit_exp_operation_root);
        operationView = contentView.findViewById(R.id.add_experience_operation);
        // The three button containers are only looked up here; this class attaches no click
        // handlers to them.
        photoAlbumButton = (LinearLayout) contentView.findViewById(R.id.exp_select_photoalbum);
        descriptButton = (LinearLayout) contentView.findViewById(R.id.exp_add_descript);
        photographButton = (LinearLayout) contentView.findViewById(R.id.exp_add_photograph);
    }

    public void setState(int state)
    {
    }

    public void setVisiableHeight(int height)
    {
        // Clamping at 0 keeps a shrinking drag from producing a negative height.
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
