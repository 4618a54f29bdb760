package com.solnorix.utils;

/**
 * 缓存文件内容，由 FileUtils.getStringCache 读取并解码后填入
 *
 */
public class CacheFile {

	/**
	 * 解码后的缓存内容（json字符串）
	 */
	public String fileContent;
}
