// Stand-in for the Weibo SDK's BaseMediaObject: the base of a shared text or image.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
