/*
 * Computes an MD5 digest of a string's bytes in the platform default charset, returned either as
 * lowercase hex text or as the raw digest bytes, and decrypts AES data in ECB mode with PKCS5
 * padding under a raw key.
 */
package viva.reader.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MD5 {
    private static final String logTag=MD5.class.getName();

    /**
     * Each of the 16 digest bytes becomes exactly two hex digits, so the result is 32 characters;
     * if MD5 is unavailable the empty string is returned instead.
     */
    public static String md5(String value) {
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            byte b[] = md.digest();
            int i;

            StringBuilder stringBuilder = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so a byte of -1 is shifted to 255 and prints as "ff"; a
                // value such as 10 gets a leading zero and prints as "0a".
                if (i < 0)
                    i += 256;
                if (i < 16)
                    stringBuilder.append("0");
                stringBuilder.append(Integer.toHexString(i));
            }
            re_md5 = stringBuilder.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        return re_md5;
    }

    /**
     * Returns the 16 raw digest bytes, or null if MD5 is unavailable.
     */
    public static byte[] md5byte(String value) {
        byte[] bt = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            bt = md.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.w(logTag, e);
        }
        return bt;
    }
    /**
     * The key must be 16, 24 or 32 bytes long; the 16 bytes from md5byte form an AES-128 key. A
     * wrong key or bad padding surfaces as a thrown exception.
     */
    public static byte[] aesDecode(byte[] keyValue, byte[] encrypted) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(encrypted);
    }



}
