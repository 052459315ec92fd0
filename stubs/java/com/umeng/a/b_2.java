// Stand-in for Umeng analytics (MobclickAgent under its shortened name): records nothing.
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

public class b_2 {
    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }

    public static void d(Context context) {
    }

    public static void a(Context context, com.umeng.a.b.a_2 shareEvent) {
    }

    public static void a(Context context, String eventId, HashMap properties) {
    }
}
