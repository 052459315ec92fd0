// Stand-in for Umeng push's PushAgent: registers nothing.
package com.umeng.message;

import android.content.Context;

public class l {
    public static l a(Context context) {
        return new l();
    }

    public void a() {
    }

    public void g() {
    }
}
