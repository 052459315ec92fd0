/*
 * Builds and caches one SessionInfo per process from a stored key plus device details. getSession
 * returns the cached value when there is one; otherwise it builds one from the context and caches
 * it, and it returns null when there is no context. A build returns null when the stored key is
 * empty, and null is never cached, so later calls try again.
 */
package com.sdk.core.session;

import android.content.Context;

import com.sdk.core.common.util.DeviceInfo;
import com.sdk.core.common.util.StringUtils;

import java.util.zip.Adler32;

public final class SessionProvider {
    private static SessionInfo cachedSession = null;
    static String cachedKey = "";
    static final Object lock = new Object();

    /**
     * The method is synchronized on the class, so concurrent first calls build and cache at most
     * one session.
     */
    public static synchronized SessionInfo getSession(Context context) {
        SessionInfo sessionInfo;
        if (cachedSession != null) {
            sessionInfo = cachedSession;
        } else if (context != null) {
            sessionInfo = buildSession(context);
            cachedSession = sessionInfo;
        } else {
            sessionInfo = null;
        }
        return sessionInfo;
    }

    private static SessionInfo buildSession(Context context) {
        if (context != null) {
            new SessionInfo();
            synchronized (lock) {
                String stored = SessionStorage.getInstance(context).readKey();
                if (!StringUtils.isEmpty(stored)) {
                    // Drop a single trailing line break from the stored value
                    String str = stored.endsWith("\n") ? stored.substring(0, stored.length() - 1) : stored;
                    SessionInfo sessionInfo = new SessionInfo();
                    long currentTimeMillis = System.currentTimeMillis();
                    String deviceId = DeviceInfo.getDeviceId(context);
                    String packageName = DeviceInfo.getPackageName(context);
                    // The same device id fills both the device key and the device id fields.
                    sessionInfo.setDeviceKey(deviceId);
                    sessionInfo.setDeviceId(deviceId);
                    // The timestamp is the build time, so the cached session keeps its first
                    // creation time for the rest of the process.
                    sessionInfo.setTimestamp(currentTimeMillis);
                    sessionInfo.setPackageName(packageName);
                    sessionInfo.setSessionKey(str);
                    String format = String.format("", sessionInfo.getSessionKey(), sessionInfo.getDeviceKey(), Long.valueOf(sessionInfo.getTimestamp()), sessionInfo.getPackageName(), sessionInfo.getDeviceId());
                    long value;
                    // Adler32 checksum over the formatted session fields
                    if (!StringUtils.isEmpty(format)) {
                        Adler32 adler32 = new Adler32();
                        adler32.reset();
                        adler32.update(format.getBytes());
                        // Adler32 yields an unsigned 32-bit value, and holding it in a long keeps
                        // it from going negative.
                        value = adler32.getValue();
                    } else {
                        // An empty formatted string gives a checksum of 0.
                        value = 0;
                    }
                    sessionInfo.setChecksum(value);
                    return sessionInfo;
                }
            }
        }
        return null;
    }
}
