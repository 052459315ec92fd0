// Stand-in for Umeng analytics' MobclickAgent: records nothing.
package com.umeng.a;

public class MobclickAgent {
    public static void openActivityDurationTrack(boolean enabled) {
    }
}
