/*
 * Click listener that starts a load-more on its XListViewExperience each time the clicked view is
 * tapped.
 */
package com.peltanex.nby.View;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final XListViewExperience experience;

    FooterClickListener(XListViewExperience experience){
        this.experience = experience;
	}

	@Override
    public void onClick(View p1){
        experience.startLoadMore();
    }
}
