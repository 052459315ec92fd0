/*
 * Per-row view cache that MapChoiceAdapter stores as a row tag to avoid repeated lookups.
 */
package com.peltanex.nby.View;

import android.widget.ImageView;
import android.widget.TextView;

/**
* 地图选项
* 属性包括图标，地图名以及包名
*/
class MapItemHolder {
	
	final MapChoiceDialog owner;
	
	MapItemHolder(MapChoiceDialog owner){
		this.owner = owner;
	}
	
	ImageView icon;
	TextView label;
	TextView packageName;
}
