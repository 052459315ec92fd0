// Stand-in for Umeng's update agent: checks nothing (the app's own AppUpdater asks the server).
package com.umeng.update;

import android.content.Context;

public class c_2 {
    public static void a(Context context) {
    }

    public static void b(boolean enabled) {
    }

    public static void c(boolean enabled) {
    }
}
