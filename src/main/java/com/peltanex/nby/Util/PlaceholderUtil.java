package com.peltanex.nby.Util;

/*
 * PlaceholderUtil占位符
 */
public class PlaceholderUtil {

}
