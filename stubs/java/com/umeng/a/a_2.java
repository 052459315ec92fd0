// Stand-in for Umeng analytics' log switch: records nothing.
package com.umeng.a;

public class a_2 {
    public static void a(boolean enabled) {
    }
}
