/*
 * Derives the cache file name for an image by passing its whole URL through TokenUtil.md5.
 */
package com.peltanex.nby.ImageLoad;

import com.peltanex.nby.Util.TokenUtil;

/**
 * 由图片地址得到缓存文件名（地址的 MD5，带不同后缀的同一图片各存一份）
 */
public class FileNameUtil {

	public static String getFileName(String url) {
		return TokenUtil.md5(url);
	}
}
