/*
 * Stateless string helpers that measure and cut strings by display width rather than by char
 * count.
 */
package viva.reader.util;

/**
 * 按半角计的字符串长度：汉字等全角字符算2，半角字符算1
 */
public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 半角长度，如"频道ab"为6
	 */
	public static int strOfHalfAngleNum(String str) {
		if (str == null) {
			return 0;
		}
		int num = 0;
		for (int i = 0; i < str.length(); i++) {
			num += isHalfAngle(str.charAt(i)) ? 1 : 2;
		}
		return num;
	}

	/**
	 * 截取不超过length个半角长度的前缀，不拆开全角字符
	 */
	public static String truncateStringWithDBC(String str, int length) {
		if (str == null) {
			return null;
		}
		int num = 0;
		for (int i = 0; i < str.length(); i++) {
			num += isHalfAngle(str.charAt(i)) ? 1 : 2;
			if (num > length) {
				// The character that crosses the limit is left out. For example, "频道ab" with
				// length 3 gives "频", because adding "道" would reach 4.
				return str.substring(0, i);
			}
		}
		return str;
	}

	private static boolean isHalfAngle(char c) {
		// ASCII and the half-width katakana block FF61–FF9F count as 1. Every other char,
		// including each half of a surrogate pair, counts as 2.
		return c < 0x80 || (c >= 0xff61 && c <= 0xff9f);
	}
}
