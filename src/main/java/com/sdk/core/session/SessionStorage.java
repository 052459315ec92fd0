/*
 * Opens the private "sdk_session" preferences and reads the stored session key, answering an empty
 * string when none is stored.
 */
package com.sdk.core.session;

import android.content.Context;
import android.content.SharedPreferences;

// Reads the stored session key: preferences file "sdk_session", key "session_key".
public final class SessionStorage {
    public static final String FILE = "sdk_session";
    public static final String KEY = "session_key";

    private final SharedPreferences preferences;

    private SessionStorage(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * No caching: each call builds a new wrapper around the preferences.
     */
    public static SessionStorage getInstance(Context context) {
        return new SessionStorage(context);
    }

    public String readKey() {
        return preferences.getString(KEY, "");
    }
}
