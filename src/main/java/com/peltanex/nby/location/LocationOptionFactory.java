/*
 * Builds a Baidu location client option from fixed defaults: high-accuracy mode, the gcj02
 * coordinate system, a five-minute scan span, and address lookup turned on. createOption takes
 * every setting from the static default methods, so each call returns a new option with the same
 * values.
 */
package com.peltanex.nby.location;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 百度定位API 定位选项工厂类
 */

public class LocationOptionFactory {
    private Context context;
    private Activity activity;
    private LocationMode locationMode = LocationMode.Hight_Accuracy; // 设置定位
    // 手段

    public LocationOptionFactory(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

    }

    /**
     * 定位的方式
     * 默认Hight_Accuracy：高精度，
     * Device_Sensors：仅使用设备，
     * Battery_Saving：低功耗模式
     */
    private static LocationMode defaultLocationMode() {
        return LocationMode.Hight_Accuracy;
    }

    /**
     * 定位时间间隔,单位毫秒，默认是5mins
     */
    private static int defaultScanSpan() {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes. createOption uses this value for both
        // the scan span and the timeout.
        return 5 * 60 * 1000;
    }

    /**
     * coordType - 设置返回定位结果坐标系
     */
    private static String defaultCoorType() {
        return "gcj02";
    }

    /**
     * 创建定位选项
     */

    public LocationClientOption createOption(Context context) {
        LocationClientOption option = new LocationClientOption();
        LocationMode tempMode = defaultLocationMode();


        option.setLocationMode(tempMode);
        option.setCoorType(defaultCoorType());
        option.setScanSpan(defaultScanSpan());
        option.setIsNeedAddress(true);

        // tempMode comes from defaultLocationMode, so as written only this branch runs. The
        // battery-saving and device-sensors branches take effect only if that default changes.
        if (tempMode == LocationMode.Hight_Accuracy) {
            option.setOpenGps(true);
        }

        if (tempMode == LocationMode.Battery_Saving) {
            option.setOpenGps(false);
            option.setNeedDeviceDirect(false);
        }

        if (tempMode == LocationMode.Device_Sensors) {
            option.setOpenGps(true);
        }

        // The timeout reuses the scan-span value, so it is also 300000 ms.
        option.setTimeOut(defaultScanSpan());
        option.setProdName("示例应用");


        return option;

    }

}
