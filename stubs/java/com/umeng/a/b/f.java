// Stand-in for Umeng analytics' social platform names.
package com.umeng.a.b;

public enum f {
    SINA_WEIBO, WEIXIN_FRIENDS, WEIXIN_CIRCLE, TENCENT_QZONE, TENCENT_QQ
}
