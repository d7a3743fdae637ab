/*
 * IsEmpty counts only null or length 0 as empty, so blanks count as content. isMobileNO must match
 * the whole string, so 12 digits, or a second digit of 2, fail.
 */
package com.example.haoyunhl.utils;

public class StringHelper {

    public static boolean IsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
