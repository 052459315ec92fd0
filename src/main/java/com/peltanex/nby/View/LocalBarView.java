/*
 * Inflates the local bar layout into this LinearLayout and lets callers set its content height,
 * with negative values clamped to 0. getVisiableHeight reads back the height from the latest
 * layout pass.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peltanex.nby.R;

public class LocalBarView extends LinearLayout {
	
	private Context context;

    private View contentView;
    private View rootView;

    public LocalBarView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_exp_detail_localbar, null);
        addView(contentView);
        // The parentless inflate drops the root's layout attributes, so these params supply them
        // and give setVisiableHeight the LinearLayout type it casts to.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        rootView = contentView.findViewById(R.id.xlistview_exp_detail_localbar_root);
    }

    public void setState(int state) {
    }

    public void setVisiableHeight(int height) {
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return contentView.getHeight();
    }
}
