// Stand-in for the QQ SDK's QQToken: QQ is not installed here, so it never holds a token.
package com.tencent.connect.auth;

public class QQToken {
}
