/*
 * Dialog that lists map apps for one location. The constructor inflates the layout and stores the
 * coordinates, locationMap, title and content. onCreate then sets the content view, binds
 * MapChoiceAdapter to the list and installs MapAppClickListener, which reads those package-private
 * fields when a row is tapped.
 */
package com.peltanex.nby.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.peltanex.nby.R;

import java.util.List;
import java.util.Map;

/**
 * 地图选择框，列出可供选择的地图应用
 * 可以是百度地图、高德地图、谷歌地图等等
 */
public class MapChoiceDialog extends Dialog {

	private List mapApps;
	private View contentView;
	/**
	 * These fields are package-private so that MapAppClickListener can read them. Latitude and
	 * longitude feed one branch, while locationMap's gg_lat and gg_lon feed the others.
	 */
	double latitude;
	double longitude;
	Map locationMap;
	String title;
	String content;

	public MapChoiceDialog(Context context, int theme, List mapApps,
			double latitude, double longitude, Map locationMap, String title,
			String content) {
		super(context, theme);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_mapchoicedialog, null);
		this.mapApps = mapApps;
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationMap = locationMap;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		ListView maplist = (ListView) findViewById(R.id.mapitemlist);
		MapChoiceAdapter adapter = new MapChoiceAdapter(MapChoiceDialog.this,
				getContext(), R.layout.item_mapchoice, mapApps);
		maplist.setAdapter(adapter);
		maplist.setOnItemClickListener(new MapAppClickListener(MapChoiceDialog.this));
	}
}
