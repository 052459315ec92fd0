package com.peltanex.nby.Util;

/*
 * ImageUrlHelper占位符
 */
public class ImageUrlHelper {

}
