/*
 * Holds null and empty string checks on a lazily created singleton. getInstance is synchronized,
 * so concurrent first calls still create only one instance.
 */
package com.solnorix.utils;

/**
 * 字符串工具类
 *
 */
public class StringUtils {

	private static StringUtils instance;

	private StringUtils() {
	}

	public static synchronized StringUtils getInstance() {
		if (instance == null) {
			instance = new StringUtils();
		}
		return instance;
	}

	/**
	 * 判断字符串是否为null或者空串
	 */
	public boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null时返回空串，否则原样返回
	 */
	public String getRealOrEmpty(String str) {
		return str == null ? "" : str;
	}
}
