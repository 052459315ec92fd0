package com.sdk.core.common.util;

import android.content.Context;
import android.provider.Settings;

// The device id (ANDROID_ID) and package name of a session.
public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
