// Stand-in for a third-party usage counter bound to the main activity: records nothing.
package com.b.a.a;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }

    public void a(Activity activity) {
    }
}
