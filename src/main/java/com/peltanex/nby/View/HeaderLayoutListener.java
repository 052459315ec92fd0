/*
 * Waits for the first global layout, stores the header content's measured height as the list's
 * headerThreshold, and then unregisters itself so the measurement happens only once.
 */
package com.peltanex.nby.View;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
    final XListViewExperience experience;
    
    HeaderLayoutListener(XListViewExperience experience){
        this.experience = experience;
	}
	
	@Override
    public void onGlobalLayout(){
        experience.headerThreshold = experience.headerContent.getHeight();
        experience.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
