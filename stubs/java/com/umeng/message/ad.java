// Stand-in for Umeng push's app-start counter: records nothing.
package com.umeng.message;

import android.content.Context;

public class ad {
    public static void f(Context context) {
    }
}
