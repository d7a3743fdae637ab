/*
 * Holds the update APK's save location and the server and local version numbers, both starting at
 * zero.
 */
package com.example.haoyunhl.Service;

public class Config {
    //保存路径
    public static final String savePath = "/sdcard/haoyunhl/";
    //保存文件名称
    public static final String saveFileName = savePath + "haoyunhl.apk";
    //服务器更新的版本
    public static int serverVersion = 0;
    //本地版本
    public static int localVersion = 0;
}
