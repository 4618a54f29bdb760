/*
 * Converts a byte array to lowercase hex text, two digits per byte.
 */
package viva.reader.util;

/**
 * 类型转换
 */
public class TypeUtil {

    /**
     * 将字节数组转换为十六进制字符串（小写，每字节两位）
     *
     * @param bytes 字节数组
     * @return 十六进制字符串，bytes为null时返回null
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a negative byte such as -1 into 255, giving "ff" rather than a
            // sign-extended "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single digits, so the byte 10 is written "0a".
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
