/*
 * Opens the place's location in an installed map app. A geo: intent built from activity.lat,
 * activity.lon and the address is resolved through PackageManager, and only handlers whose package
 * is in activity.mapAppPackages are kept. If the package saved under "nbymapchoice" is among them,
 * a package-specific intent is launched directly; otherwise MapChoiceDialog lists the candidates.
 * With no candidates, or when the launch finds no activity, a toast reports that no map app was
 * found.
 */
package com.peltanex.nby.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.peltanex.nby.ImageLoad.MyApplication;
import com.peltanex.nby.Model.MapAppInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.ToastUtil;
import com.peltanex.nby.View.MapChoiceDialog;

import java.util.ArrayList;
import java.util.List;

// 地图应用点击监听器
class MapAppClickListener implements View.OnClickListener {

	String address;
    FunPlaceMap activity;
	
	MapAppClickListener(FunPlaceMap activity, String address){
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public void onClick(View v) {
		try {
            PackageManager manager = activity.getPackageManager();
            // This URI is only used to ask which apps can handle geo links. The address is not
            // encoded here, unlike in the launch URIs below.
            Uri uri = Uri.parse("geo:"+ this.activity.lat
                    + "," + this.activity.lon + "?q=" + address);
            Intent installedMapIntent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> installedMapApps = manager.queryIntentActivities(installedMapIntent, 0);
            List<MapAppInfo> installedMaps = new ArrayList<MapAppInfo>();
            // Filtering keeps only packages listed in mapAppPackages, so other apps that handle
            // geo: are never offered.
            for(ResolveInfo mapInfo : installedMapApps){
                if(activity.mapAppPackages.contains(mapInfo.activityInfo.packageName)){
                    MapAppInfo mapAppInfo = new MapAppInfo();
                    mapAppInfo.setIcon(mapInfo.loadIcon(manager));
                    mapAppInfo.setName(mapInfo.loadLabel(manager).toString());
                    mapAppInfo.setPackageName(mapInfo.activityInfo.packageName);
                    installedMaps.add(mapAppInfo);
                }
            }
            if(installedMaps.size() > 0){

                // An empty saved value, or one whose package is no longer installed, falls through
                // to the dialog, so the chooser comes back after the preferred app is removed.
                String mapchoosed = (String) SharedDataUtil.getSharedData(activity, "nbymapchoice", "");
                boolean mapInList = false;
                // The loop has no break, so it scans the whole list; the outcome is the same
                // because any match sets the flag.
                for(MapAppInfo mapBean : installedMaps){
                    if(mapBean.getPackageName().equals(mapchoosed)){
                        mapInList = true;
                    }
                }
                // If the saved package is installed but matches none of the five branches below,
                // the click launches nothing.
                if(!mapchoosed.equals("") && mapInList){
                    // This branch passes the raw activity.lat and activity.lon, while every later
                    // branch uses the "gg_lat" and "gg_lon" values from convertedCoords.
                    if(mapchoosed.equals("com.baidu.BaiduMap")){
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("intent://map/marker?");
                        stringBuffer.append("location=").append(this.activity.lat+","+this.activity.lon);
                        stringBuffer.append("&title=").append(Uri.encode(String.valueOf(this.activity.title)));
                        stringBuffer.append("&content=").append(Uri.encode(String.valueOf(this.address)));
                        stringBuffer.append("&src=").append(this.activity.getPackageName())
                                .append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        // Intent.parseUri can throw URISyntaxException. That lands in the catch
                        // below, which only reacts to ActivityNotFoundException, so the click then
                        // does nothing visible.
                        Intent intent = Intent.parseUri(stringBuffer.toString(), 0);
                        activity.startActivity(intent);
                    }else if(mapchoosed.equals("com.autonavi.minimap")){
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("androidamap://viewMap?");
                        stringBuffer.append("sourceApplication=").append(MyApplication.getAppContext().getPackageName());
                        stringBuffer.append("&poiname=").append(Uri.encode(String.valueOf(this.activity.title)));
                        stringBuffer.append("&lat=").append(this.activity.convertedCoords.get("gg_lat"));
                        stringBuffer.append("&lon=").append(this.activity.convertedCoords.get("gg_lon"));
                        stringBuffer.append("&dev=").append("0");
                        Intent intent = Intent.parseUri(stringBuffer.toString(), 0);
                        activity.startActivity(intent);
                    }else if(mapchoosed.equals("com.google.android.apps.maps")){
                        // The zoom is fixed at 15, and the encoded address is appended in
                        // parentheses after the coordinates as the marker label.
                        String cordStr = "http://maps.google.com/maps?" + "q=" + this.activity.convertedCoords.get("gg_lat") + "," + this.activity.convertedCoords.get("gg_lon") + "(" + Uri.encode(String.valueOf(address)) + ")&z=15";
                        Intent mapIntent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(cordStr));
                        mapIntent.addFlags(0);
                        // setClassName pins one specific activity. If that component is absent,
                        // startActivity throws ActivityNotFoundException and the toast below is
                        // shown.
                        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        activity.startActivity(mapIntent);
                    }else if(mapchoosed.equals("com.tencent.map")){
                        // geo:0,0 leaves the real coordinates to the q parameter instead of the
                        // path, and setPackage limits resolution to the saved app.
                        Uri tencentUri = Uri.parse("geo:" + "0,0" + "?q=" + this.activity.convertedCoords.get("gg_lat") + "," + this.activity.convertedCoords.get("gg_lon") + "(" + Uri.encode(String.valueOf(address)) + ")");
                        Intent tencentIntent = new Intent("android.intent.action.VIEW",  tencentUri);
                        tencentIntent.setPackage("com.tencent.map");
                        activity.startActivity(tencentIntent);
                    }else if(mapchoosed.equals("com.sogou.map.android.maps")){
                        Uri sougouUri = Uri.parse("geo:" + "0,0" + "?q=" + this.activity.convertedCoords.get("gg_lat") + "," + this.activity.convertedCoords.get("gg_lon") + "(" + Uri.encode(String.valueOf(address)) + ")");
                        Intent sougouIntent = new Intent("android.intent.action.VIEW", sougouUri);
                        sougouIntent.setPackage("com.sogou.map.android.maps");
                        activity.startActivity(sougouIntent);
                    }
                }else{
                    // The dialog receives the filtered list, the raw lon and lat in that order,
                    // convertedCoords, the title and the address.
                    MapChoiceDialog dialog = new MapChoiceDialog(activity, R.style.dlg_priority,
                            installedMaps, this.activity.lon, this.activity.lat, this.activity.convertedCoords,
                            this.activity.title, address);
                    dialog.show();
                }
            }else{
                ToastUtil.showToast(activity, "在您手机上未发现地图应用");
            }
		} catch (Exception e) {
			// Exceptions of any other type are caught here without any feedback to the user.
			if(e instanceof ActivityNotFoundException){
                ToastUtil.showToast(activity, "在您手机上未发现地图应用");
            }
		}
	}

}
