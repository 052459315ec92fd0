package com.sdk.core.common.util;

// String checks of the session code.
public final class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
