/*
 * Returns the MD5 of a string as 32 lowercase hex characters, using the commons-codec DigestUtils.
 */
package com.example.haoyunhl.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 32位小写md5
 */
public class MD5 {

    public String GetMD5Code(String str) {
        return DigestUtils.md5Hex(str);
    }
}
