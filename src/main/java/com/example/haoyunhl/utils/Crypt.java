/*
 * Keeps a key string and encrypts text with DES in ECB mode using PKCS5 padding, returning the
 * ciphertext as hex. The same text and key always give the same output.
 */
package com.example.haoyunhl.utils;

import org.apache.commons.codec.binary.Hex;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding 加密，结果为小写十六进制（长度只取决于明文长度）
 */
public class Crypt {
    private String key;

    public Crypt(String key) {
        this.key = key;
    }

    public String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // Padding fills whole 8-byte blocks, so 5 bytes of text give 8 bytes (16 hex characters),
        // and 8 bytes give 16 bytes (32 characters).
        return Hex.encodeHexString(cipher.doFinal(str.getBytes("UTF-8")));
    }
}
