/*
 * Holds one session's device id, package name, device key, session key, creation time and checksum
 * as plain fields. The setters and the timestamp getter are package-private, so only classes in
 * this package, such as SessionProvider, can fill it, and outside code sees only the string
 * getters. The checksum can be set but has no getter here.
 */
package com.sdk.core.session;

public final class SessionInfo {
    private String deviceId = "";
    private String packageName = "";
    private String deviceKey = "";
    private String sessionKey = "";
    private long timestamp = 0;
    private long checksum = 0;

    final long getTimestamp() {
        return this.timestamp;
    }

    final void setChecksum(long j) {
        this.checksum = j;
    }

    final void setDeviceId(String str) {
        this.deviceId = str;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    final void setTimestamp(long j) {
        this.timestamp = j;
    }

    final void setPackageName(String str) {
        this.packageName = str;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    final void setDeviceKey(String str) {
        this.deviceKey = str;
    }

    public final String getDeviceKey() {
        return this.deviceKey;
    }

    final void setSessionKey(String str) {
        this.sessionKey = str;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }
}
