package com.example.haoyunhl.utils;

import java.security.MessageDigest;

/**
 * 32位小写md5
 */
public class MD5 {

    public String GetMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            return Crypt.toHex(digest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
