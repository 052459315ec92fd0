/*
 * Footer for a pull-up list: it inflates a layout with a hint text and a progress bar and shows
 * one of four states through setState. It exposes the content view's bottom margin, which
 * XListViewSearch grows while the user drags upward and then animates back to 0. collapse and
 * expand hide or restore the content by setting its height.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;

public class XListViewFooter extends LinearLayout {
	/**
	 * State codes for setState; any value other than READY, LOADING or MORE is shown with the
	 * normal hint.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_MORE = 3;
	
	private Context context;

    private View contentView;
    private View progressBar;
    private TextView hintText;
    /**
     * Gates the nothing-more text in STATE_MORE and starts out true.
     */
    private boolean showNothingHint = true;

    public XListViewFooter(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(layout);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        contentView = layout.findViewById(R.id.xlistview_footer_content);
        progressBar = layout.findViewById(R.id.xlistview_footer_progressbar);
        hintText = (TextView)layout.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void showHint(){
        hintText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }
    
    public void showIdle(){
        hintText.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * A height of 0 hides the content while the footer stays in the list, which is how
     * XListViewSearch hides it when pulling to load is turned off.
     */
    public void collapse(){
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void expand(){
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin()
    {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height)
    {
        // Negative margins are ignored, so an upward-pull delta that would take the margin below 0
        // leaves it at its previous value.
        if (height >= 0)
        {
        	LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
            lp.bottomMargin = height;
            contentView.setLayoutParams(lp);
        }
    }

    public void setState(int state){
        // Both children are hidden first, so each branch only has to reveal what its state needs.
        hintText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        if (state == STATE_READY)
        {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);
        }
        else if (state == STATE_LOADING)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        else if (state == STATE_MORE) {
            hintText.setVisibility(View.VISIBLE);
            // When the flag is cleared, the hint stays visible with whatever text it last held.
            if(showNothingHint){
            	hintText.setText(R.string.xlistview_footer_hint_nothing);
            }
            else showNothingHint = false;
        }
        else
        {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
