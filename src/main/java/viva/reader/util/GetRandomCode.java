/*
 * Builds report codes from eight characters drawn at random from upper-case letters and digits,
 * followed by the count in decimal. For example, count 3 gives something like "K7Q2ZP0M3".
 */
package viva.reader.util;

import java.util.Random;

/**
 * 崩溃报告的编号：8位随机字母数字，后接本机的第几次报告
 */
public class GetRandomCode {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private final Random random = new Random();

	public String createCode(long count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		sb.append(count);
		return sb.toString();
	}
}
