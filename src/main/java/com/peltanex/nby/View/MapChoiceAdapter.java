/*
 * Adapter that turns a list of MapAppInfo items into rows showing an icon, a name and a package
 * name. A new row is inflated only when no convert view is offered. Its child views are cached in
 * a MapItemHolder stored as the row's tag, so reused rows skip findViewById and only rebind the
 * three values.
 */
package com.peltanex.nby.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.MapAppInfo;

import java.util.List;

/**
* 地图列表适配器，用来生成地图列表
* 每一个选项中都包括图标，地图名以及包名等屬性
*/
class MapChoiceAdapter extends ArrayAdapter {
	
	/**
	 * Passed on to each MapItemHolder this adapter creates.
	 */
	final MapChoiceDialog owner;
	private int layoutId;
	private Context context;

	public MapChoiceAdapter(MapChoiceDialog owner, Context context, int layout,
			List list) {
		super(context, layout, list);
		this.owner = owner;
		layoutId = layout;
		this.context = context;
	}

	@Override
	public View getView(int position, View pConvertView, ViewGroup paramViewGroup) {
		View rowView = pConvertView;
		MapAppInfo mc = (MapAppInfo) getItem(position);
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(layoutId, null);
			MapItemHolder holder = new MapItemHolder(this.owner);
			holder.icon = (ImageView) rowView.findViewById(R.id.mapico);
			holder.label = (TextView) rowView.findViewById(R.id.maplable);
			holder.packageName = (TextView) rowView
					.findViewById(R.id.mappackagename);
			rowView.setTag(holder);
		}
		MapItemHolder holder = (MapItemHolder) rowView.getTag();
		holder.icon.setImageDrawable(mc.getIcon());
		holder.label.setText(mc.getName());
		// MapAppClickListener reads this package-name text back to choose which intent to build.
		holder.packageName.setText(mc.getPackageName());
		return rowView;
	}
}
