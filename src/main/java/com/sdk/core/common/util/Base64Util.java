/*
 * Thin static wrappers that pass bytes, text and flags straight to android.util.Base64.
 */
package com.sdk.core.common.util;

import android.util.Base64;

// Base64 with android.util.Base64 flags.
public final class Base64Util {
    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
