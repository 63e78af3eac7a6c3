/*
 * Hashes a string with MD5 and writes each digest byte as two lowercase hex digits. The three
 * public methods give the same result.
 */
package com.oblefen.zhongtui.user.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits.
 */
public class Md5Maker {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask undoes sign extension: byte -1 (0xff) shifted right 4 gives -1, and -1
                // & 0xf is 15, so it is written as "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5Str(String text) {
        return md5(text);
    }

    public static String getMD5String(String text) {
        return md5(text);
    }
}
