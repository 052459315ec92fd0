/*
 * Static, mutable, app-wide state: a raw list and a selection limit that starts at 9.
 */
package com.peltanex.nby.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的公共配置：打开的相册页面与最多可选张数
 */
public class GlobalConfig {
	public static List items = new ArrayList();
	public static int limit = 9;
}
