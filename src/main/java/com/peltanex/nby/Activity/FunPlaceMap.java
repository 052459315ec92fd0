/*
 * Shows one place on a 2D AMap map. onCreate reads a title, an address and Baidu-datum coordinates
 * from the launching intent, then converts the coordinates to GCJ-02. setUpMap registers the
 * activity's listeners and adds a single marker, whose custom info window is built by
 * getInfoWindow. The camera is centered only once onMapLoaded fires. Each activity lifecycle
 * callback is forwarded to the MapView, and the info window's guide row passes the address to
 * MapAppClickListener.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CoordUtil;
import com.peltanex.nby.Util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunPlaceMap extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener,AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    private AMap aMap;
    private MapView mapView;
    private LatLng center;
    private String address;
    private MarkerOptions markerOptions;
    private TextView titleView;

    String title;
    double lon;
    double lat;
    Map convertedCoords;
    /**
     * Filled in onCreate with five map app package names.
     */
    List mapAppPackages;

    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);  //地图加载完成监听
        aMap.setOnMarkerClickListener(this);  //高德定义Marker的点击事件为监听
        aMap.setOnInfoWindowClickListener(this); // 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        // Runs last so that the adapter is already registered when addMarker calls showInfoWindow,
        // which builds the window through getInfoWindow.
        addMarker();// 往地图上添加marker
    }

    /**
     * 在地图上添加marker
     */
    private void addMarker() {
        markerOptions = new MarkerOptions();

        markerOptions.position(center);
        markerOptions.snippet(address);
        markerOptions.draggable(false);//不可拖动。
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.sign));
        // Centers the icon on the point instead of placing its bottom edge there.
        markerOptions.anchor(0.5f,0.5f);//图标中心对准地理位置
        Marker marker = aMap.addMarker(markerOptions);
        // Opens the info window right away, so the address shows without a tap.
        marker.showInfoWindow();
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Only reached when getInfoWindow returns null; a null here leaves the SDK's default
        // window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = null;
        try {
            infoWindow = getLayoutInflater().inflate(
                    R.layout.item_funplace_map, null);


            TextView title=(TextView) infoWindow.findViewById(R.id.markersniper);
            TextView titletext1=(TextView) infoWindow.findViewById(R.id.mapGuide);
            LinearLayout linearLayout=(LinearLayout)infoWindow.findViewById(R.id.guidelinear);
            int screenwidth= DisplayUtil.getScreenWidth(this);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)title.getLayoutParams();
            // Splits 70% of the screen width 3:1 between the address and the guide label; on a
            // 1080 px screen that is 567 px and 189 px.
            params.width=(int)(screenwidth*3*0.7/4);
            title.setLayoutParams(params);
            LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams)titletext1.getLayoutParams();
            params1.width=(int)(screenwidth*0.7/4);
            titletext1.setLayoutParams(params1);

            String text=marker.getSnippet();
            title.setText(text);
            // The whole guide row, not only the label, gets the click listener with the marker's
            // snippet, which is the intent's address.
            linearLayout.setOnClickListener(new MapAppClickListener(this,text));

        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on any inflate or layout failure makes the SDK fall back to
            // getInfoContents.
            infoWindow = null;
        }

        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_funplacemap);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        //以下经纬度为百度地图的经纬度，需要转换为高德地图
        lon=getIntent().getDoubleExtra("lon", 0);
        // A missing extra becomes 0.
        lat=getIntent().getDoubleExtra("lat",0);
        convertedCoords = CoordUtil.convertBd09ToGcj02(lat, lon);
        // center must be set before setUpMap, because addMarker places the marker at it.
        center = new LatLng((Double) convertedCoords.get("gg_lat"), (Double) convertedCoords.get("gg_lon"));

        mapView = (MapView) findViewById(R.id.map);
        titleView=(TextView)findViewById(R.id.aboutustitlename);
        titleView.setText(title);
        mapView.onCreate(savedInstanceState);
        // aMap is null on every fresh instance, so the map is configured once per activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        mapAppPackages = new ArrayList();
        mapAppPackages.add("com.baidu.BaiduMap");
        mapAppPackages.add("com.autonavi.minimap");
        mapAppPackages.add("com.google.android.apps.maps");
        mapAppPackages.add("com.tencent.map");
        mapAppPackages.add("com.sogou.map.android.maps");

        LinearLayout leftLinearLayout = (LinearLayout)findViewById(R.id.about_us_left_Linear);
        // The left header area is handled by FinishClickListener.
        leftLinearLayout.setOnClickListener(new FinishClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the event unconsumed, so the SDK's default marker-click behavior
        // still runs.
        return false;
    }

    @Override
    public void onMapLoaded() {
        // Moves the camera to the converted point at zoom level 15 once the map reports it has
        // loaded.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every MapView lifecycle call mirrors the matching activity callback.
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

}
