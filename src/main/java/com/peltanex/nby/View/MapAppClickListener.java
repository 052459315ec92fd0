/*
 * Handles a tap on a row of the map-app list in MapChoiceDialog. It reads the package name shown
 * in the tapped row and builds a launch intent for that package from the dialog's coordinates,
 * title and content. The intent is started through the dialog's context. When the remember
 * checkbox is ticked, the package name is saved through SharedDataUtil under nbymapchoice. Any
 * exception is reported with a toast, and the dialog is dismissed on every path.
 */
package com.peltanex.nby.View;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.peltanex.nby.R;
import com.peltanex.nby.Util.SharedDataUtil;

/**
 * 地图选择点击事件
 * 选中后，可以选中是否启用本地记忆
 * 调用相应的的地图进行定位操作
 */
class MapAppClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * Supplies the location, title and content, and the context used to start activities, store
	 * the choice and show the toast.
	 */
	final MapChoiceDialog dialog;
	
	MapAppClickListener(MapChoiceDialog dialog){
		this.dialog = dialog;
	}

	@Override
	/**
	 * 选中后，可以选中是否启用本地记忆
	 * 调用相应的的地图进行定位操作
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Uri uri;
		Intent intent;
		//地图包
		String pkgName = ((TextView) view.findViewById(R.id.mappackagename)).getText()
				.toString();
		//是否启用本地记忆
		CheckBox mapCb = (CheckBox) ((View) parent.getParent()
				.getParent()).findViewById(R.id.mapcb);
		// The checkbox is not in the row; it is found two parent levels above the list view. The
		// try covers URI parsing, launching and saving, so a malformed URI or a missing target app
		// both end in the catch.
		try {
			if (pkgName.equals("com.baidu.BaiduMap")) {
				StringBuffer loc = new StringBuffer();
				loc.append("intent://map/marker?");
				// This branch uses the dialog's raw fields, longitude first: longitude 121.5 and
				// latitude 31.2 give location=121.5,31.2. All other branches read gg_lat and
				// gg_lon from locationMap instead.
				loc.append("location=").append(
						dialog.longitude + "," + dialog.latitude);
				// String.valueOf turns a null title or content into the text null before encoding.
				loc.append("&title=").append(Uri.encode(String.valueOf(dialog.title)));
				loc.append("&content=").append(Uri.encode(String.valueOf(dialog.content)));
				loc.append("&src=").append(
						dialog.getContext().getPackageName()
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// parseUri reads the #Intent;...;end suffix appended above, which carries the
				// scheme and the target package into the resulting intent.
				intent = Intent.parseUri(loc.toString(), 0);
				dialog.getContext().startActivity(intent);
			} else if (pkgName.equals("com.autonavi.minimap")) {
				StringBuffer loc = new StringBuffer();
				loc.append("androidamap://viewMap?");
				loc.append("sourceApplication=").append(
						dialog.getContext().getPackageName());
				loc.append("&poiname=").append(Uri.encode(String.valueOf(dialog.title)));
				loc.append("&lat=").append(dialog.locationMap.get("gg_lat"));
				loc.append("&lon=").append(dialog.locationMap.get("gg_lon"));
				loc.append("&dev=").append("0");
				intent = Intent.parseUri(loc.toString(), 0);
				dialog.getContext().startActivity(intent);
			} else if (pkgName.equals("com.google.android.apps.maps")) {
				String formAddress = "http://maps.google.com/maps?q="
						+ dialog.locationMap.get("gg_lat") + ","
						+ dialog.locationMap.get("gg_lon") + "("
						+ Uri.encode(String.valueOf(dialog.content)) + ")&z=15";
				uri = Uri.parse(formAddress);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(0);
				// An explicit component is set, so an absent activity raises
				// ActivityNotFoundException, which reaches the catch.
				intent.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				dialog.getContext().startActivity(intent);
			} else if (pkgName.equals("com.tencent.map")) {
				String formAddress = "geo:0,0?q="
						+ dialog.locationMap.get("gg_lat") + ","
						+ dialog.locationMap.get("gg_lon") + "("
						+ Uri.encode(String.valueOf(dialog.content)) + ")";
				uri = Uri.parse(formAddress);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				// setPackage limits this geo: intent to one package, so a missing app also raises
				// ActivityNotFoundException and reaches the catch.
				intent.setPackage("com.tencent.map");
				dialog.getContext().startActivity(intent);
			} else if (pkgName.equals("com.sogou.map.android.maps")) {
				String formAddress = "geo:0,0?q="
						+ dialog.locationMap.get("gg_lat") + ","
						+ dialog.locationMap.get("gg_lon") + "("
						+ Uri.encode(String.valueOf(dialog.content)) + ")";
				uri = Uri.parse(formAddress);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setPackage("com.sogou.map.android.maps");
				dialog.getContext().startActivity(intent);
			}
			// The remembered choice is stored under "nbymapchoice" only after the launch
			// succeeded.
			if (mapCb.isChecked()) {
				// A package name that matches none of the branches starts nothing, but it is still
				// saved when the box is ticked.
				SharedDataUtil.putSharedData(dialog.getContext(),
						"nbymapchoice", pkgName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(dialog.getContext(), "在您手机上未发现地图应用", Toast.LENGTH_SHORT).show();
		} finally {
			// Runs after success and failure alike, so the dialog closes even when no map app
			// could be started.
			dialog.dismiss();
		}
	}
}
