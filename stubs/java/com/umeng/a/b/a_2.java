// Stand-in for Umeng analytics' social share event: holds the platform and text, sent nowhere.
package com.umeng.a.b;

public class a_2 {
    public a_2(f platform, String text) {
    }
}
