/*
 * Computes MD5 digests of files, strings and byte arrays, and checks a string against an expected
 * digest. The hex-text variants hand the digest to TypeUtil.bytesToHexString, while getMD5Bytes
 * returns the raw digest. The string variant delegates to the byte-array variant, and checkMD5
 * builds on the string variant. Failures are logged and reported by returning null rather than by
 * throwing.
 */
package viva.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 封装有关MD5的函数库
 */
public class MD5Util {
    private static String logTag = "MD5Util";

    /**
     * 获取文件的MD5
     *
     * @param file 文件
     * @return MD5的十六进制字符串
     */
    public static String getMD5(File file) {
        String strCode = null;
        MessageDigest messagedigest = null;
        try {
            // If no MD5 provider is found, messagedigest stays null, the file is never opened and
            // the method returns null.
            messagedigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messagedigest != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // The file is fed through in 8 KB chunks so it is never held in memory whole; only
                // len bytes of each read are passed on because the final chunk is usually shorter
                // than the buffer.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    messagedigest.update(buffer, 0, len);
                }
                strCode = TypeUtil.bytesToHexString(messagedigest.digest());
            } catch (FileNotFoundException e) {
                VivaLog.e(logTag, "getFileMD5.Exception : " + e.getMessage());
            } catch (IOException e) {
                VivaLog.e(logTag, "getFileMD5.Exception : " + e.getMessage());
            } catch (OutOfMemoryError e) {
                VivaLog.e(logTag, "getFileMD5.Exception : " + e.getMessage());
            } catch (Exception e) {
                VivaLog.e(logTag, "getFileMD5.Exception : " + e.getMessage());
            } finally {
                // Runs on success and on every caught failure; in is still null when the file
                // could not be opened, so there is nothing to close.
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        VivaLog.e(logTag, "getFileMD5.Exception : " + e.getMessage());
                    }
                }
            }
        }
        return strCode;
    }

    /**
     * 获取字符串的MD5
     *
     * @param s 字符串
     * @return MD5的十六进制字符串
     */
    public static String getMD5(String s) {
        // The string is encoded with the platform default charset before hashing, and a null
        // string yields null.
        return s != null ? getMD5(s.getBytes()) : null;
    }

    /**
     * 获取字节数据的MD5
     *
     * @param bytes 字节数据
     * @return MD5的十六进制字符串
     */
    public static String getMD5(byte[] bytes) {
        String strCode = null;
        MessageDigest messagedigest;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bytes);
            strCode = TypeUtil.bytesToHexString(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            VivaLog.e(logTag, "MessageDigest.init.Exception : " + e.getMessage());
        }
        return strCode;
    }

    /*
     * 获取数据的 MD5
     */
    public static byte[] getMD5Bytes(byte[] data) {
        byte[] bt = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            messageDigest = null;
        }
        // A null input returns null instead of throwing; an empty array still produces the 16-byte
        // digest of empty input.
        if (messageDigest != null && data != null) {
            messageDigest.update(data);
            bt = messageDigest.digest();
        }
        return bt;
    }

    /**
     * 校验字符串的MD5是否与给定的MD5一致
     *
     * @param s    要计算MD5的字符串
     * @param keys 期望的MD5
     * @return true - 一致，false - 不一致或参数为空
     */
    public static boolean checkMD5(String s, String keys) {
        // The comparison is exact String.equals, so keys must match the text produced by getMD5
        // character for character, letter case included.
        return (s != null && keys != null) && getMD5(s).equals(keys);
    }
}
