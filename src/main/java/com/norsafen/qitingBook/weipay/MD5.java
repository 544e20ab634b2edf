/*
 * Wraps the JDK's MessageDigest, turning the 16 digest bytes into 32 hex characters.
 */
package com.norsafen.qitingBook.weipay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The MD5 of the bytes as lower-case hex. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps the signed byte to 0–255, so each byte gives exactly two digits;
                // -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
